/*
 * Resumption object for a suspending SuspendRegistry.execute call. invokeSuspend keeps the result,
 * sets the sign bit of label while keeping its other bits, and calls execute again with a null
 * argument and this continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class OwnedContinuation extends ContinuationImpl4 {
    public int label;
    public final SuspendRegistry owner;
    public Object result;

    public OwnedContinuation(SuspendRegistry suspendRegistry, Continuation continuation) {
        super(continuation);
        this.owner = suspendRegistry;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
