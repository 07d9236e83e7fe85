/*
 * Coroutine that completes by resuming a stored continuation, either through that continuation's
 * interceptor or directly. It always reports itself cancellable and exposes the continuation as
 * its caller frame only when it is a SuspendContinuation5; otherwise it returns null.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public class ContinuationWrapper3 extends AbstractCoroutine implements SuspendContinuation5 {
    public final Continuation continuation;

    public ContinuationWrapper3(Combinator combinator, Continuation continuation) {
        super(combinator, true);
        this.continuation = continuation;
    }

    @Override
    public final boolean isCancellable() {
        return true;
    }

    @Override
    public final SuspendContinuation5 getCallerFrame() {
        Continuation continuation = this.continuation;
        if (continuation instanceof SuspendContinuation5) {
            return (SuspendContinuation5) continuation;
        }
        return null;
    }

    @Override
    public void resumeDispatched(Object obj) {
        // Wraps the value and dispatches it to the intercepted continuation, while resumeDirect
        // resumes it on the calling thread.
        BridgeHelpers.resumeWithDispatch(ProtocolUtils.wrapResult(obj), ProbeCoroutine.intercepted(this.continuation));
    }

    @Override
    public void resumeDirect(Object obj) {
        this.continuation.resumeWith(ProtocolUtils.wrapResult(obj));
    }
}
