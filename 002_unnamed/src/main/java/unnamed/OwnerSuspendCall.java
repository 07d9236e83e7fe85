/*
 * Continuation frame for a suspending call on a SuspendOwner. On resumption it stores the value in
 * result, sets the sign bit of resultState and calls owner.call again with itself.
 */
package unnamed;

public final class OwnerSuspendCall extends ContinuationImpl4 {
    public Object result;
    public int resultState;
    public final SuspendOwner owner;

    public OwnerSuspendCall(SuspendOwner owner, ContinuationImpl4 continuationImpl4) {
        super(continuationImpl4);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        resultState |= Integer.MIN_VALUE;
        return owner.call(null, this);
    }
}
