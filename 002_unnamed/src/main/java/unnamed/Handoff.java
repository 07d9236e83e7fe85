/*
 * Lets one coroutine wait on a shared atomic slot. await wraps the caller in a cancellable
 * continuation and tries to swap the pending marker for it. If the slot already holds anything
 * else, the continuation is resumed with Unit at once.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class Handoff {
    public final AtomicReference slot = new AtomicReference(null);

    // Parks the caller in the slot while it holds the pending marker; otherwise resumes at once.
    public final Object await(Continuation continuation) {
        CancellableContinuation cancellableContinuation;
        Object obj;
        cancellableContinuation = new CancellableContinuation(1, ProbeCoroutine.intercepted(continuation));
        cancellableContinuation.initCancellability();
        CancellableContinuation cont = cancellableContinuation;
        Object established = BridgeHelpers.PENDING;
        while (true) {
            // The loop retries only when the CAS fails but the slot still reads the marker; any
            // other value resumes immediately.
            if (!this.slot.compareAndSet(established, cont)) {
                if (this.slot.get() != established) {
                    cont.resumeWith(Results.constructor_impl(Unit.INSTANCE));
                    break;
                }
            } else {
                break;
            }
        }
        Object result = cancellableContinuation.getResult();
        CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
        obj = CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
        // The suspended marker is passed up so the caller suspends; otherwise the continuation has
        // already been resumed and Unit is returned.
        if (result == obj) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
