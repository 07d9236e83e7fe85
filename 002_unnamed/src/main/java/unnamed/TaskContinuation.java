/*
 * Continuation object for owner.fetch: on resume it saves the result, sets the top bit of
 * resultFlags, and calls fetch again with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class TaskContinuation extends Checks2 {
    public Object pendingValue;
    public int resultFlags;
    public final SuspendRegistry owner;

    public TaskContinuation(SuspendRegistry suspendRegistry, Continuation continuation) {
        super(continuation);
        this.owner = suspendRegistry;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.pendingValue = obj;
        this.resultFlags |= Integer.MIN_VALUE;
        return this.owner.fetch(null, this);
    }
}
