/*
 * Resumes a suspended SuspendHelper.suspendOn call: invokeSuspend stores the result, sets label's
 * high bit as the resumption flag, and calls suspendOn again with this continuation.
 */
package unnamed;

public final class SuspendWrapperContinuation extends ContinuationImpl4 {
    public int label;
    public final SuspendHelper owner;
    public Object result;

    public SuspendWrapperContinuation(SuspendHelper suspendHelper, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = suspendHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SuspendHelper.suspendOn(this.owner, null, null, this);
    }
}
