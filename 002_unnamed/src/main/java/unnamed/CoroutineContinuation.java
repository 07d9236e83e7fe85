/*
 * Continuation for SuspendRegistry.execute. When resumed, it stores the incoming result, sets the
 * resumed bit in label, and calls execute again with itself. Its public fields are the state that
 * lives on this object between suspensions.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class CoroutineContinuation extends ContinuationImpl4 {
    public CoroutineContinuation(SuspendRegistry owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }
    public SuspendRegistry delegate;
    public Object result;
    public int label;
    public final SuspendRegistry owner;
    public Object lastValue;
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the state machine as resumed before re-entering it.
        label |= Integer.MIN_VALUE;
        // The first argument is null; everything else execute receives comes from this
        // continuation.
        return owner.execute(null, this);
    }
}
