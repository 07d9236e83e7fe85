/*
 * Resumption object for CoreUtils.fetch. invokeSuspend keeps the result, sets the sign bit of
 * label and calls fetch again with null, false and this; state is not touched here.
 */
package unnamed;

public final class SuspendedFetch extends ContinuationImpl4 {
    public int label;
    public final CoreUtils owner;
    public Object result;
    public FetchState state;

    public SuspendedFetch(CoreUtils coreUtils, ContinuationImpl4 continuation) {
        super(continuation);
        this.owner = coreUtils;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetch(null, false, this);
    }
}
