/*
 * Resumption object for SuspendTask.execute. invokeSuspend keeps the result, sets the sign bit of
 * label and calls execute again with null and this; L$0 and Z$0 are not touched here.
 */
package unnamed;

public final class SuspendedCall extends ContinuationImpl4 {
    public StateHolder L$0;
    public boolean Z$0;
    public int label;
    public final SuspendTask owner;
    public Object result;

    public SuspendedCall(SuspendTask suspendTask, ContinuationImpl4 continuation) {
        super(continuation);
        this.owner = suspendTask;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
