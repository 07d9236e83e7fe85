package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.Result;
import kotlin.coroutines.Continuation;

public final class CancelHandler2 extends JobNode {
    public final int kind;
    public final Object payload;

    public CancelHandler2(int kindCode, Object ref) {
        this.kind = kindCode;
        this.payload = ref;
    }

    @Override
    public final boolean getIsCancelled() {
        switch (this.kind) {
            case 0:
                // Only kind 0 reports true, so the job calls it for cancellation as well as
                // completion.
                return true;
            case 1:
                return false;
            default:
                return false;
        }
    }

    @Override
    public final void onCancelled(Throwable cause) {
        switch (this.kind) {
            case 0:
                CancellableContinuation continuation = (CancellableContinuation) this.payload;
                // The cause is computed once so the same throwable is both stored and used to
                // cancel.
                Throwable exception = continuation.failureCause(getJob());
                if (continuation.isReusable()) {
                    Continuation<?> c = continuation.delegate;
                    DispatchedHandle dispatched = (DispatchedHandle) c;
                    AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = DispatchedHandle.REUSABLE_STATE;
                    // Hand the cause to a claimed reusable continuation, or release an unclaimed one
                    claim:
                    while (true) {
                        Object obj = atomicReferenceFieldUpdater.get(dispatched);
                        Sentinel2 claimed = BridgeHelpers.REUSABLE_CLAIMED;
                        // If a resumer has claimed the slot, swap the claim for the cause and
                        // return without cancelling. The claimer then sees the exception.
                        if (Checks.areEqual(obj, claimed)) {
                            do {
                                if (atomicReferenceFieldUpdater.compareAndSet(dispatched, claimed, exception)) {
                                    return;
                                }
                            } while (atomicReferenceFieldUpdater.get(dispatched) == claimed);
                            continue;
                        }
                        // A throwable already stored means a cause was delivered earlier, so
                        // nothing more is done.
                        if (obj instanceof Throwable) {
                            return;
                        }
                        do {
                            // An unclaimed slot is cleared before falling through to cancel.
                            if (atomicReferenceFieldUpdater.compareAndSet(dispatched, obj, null)) {
                                break claim;
                            }
                        } while (atomicReferenceFieldUpdater.get(dispatched) == obj);
                    }
                }
                continuation.cancel(exception);
                if (!continuation.isReusable()) {
                    continuation.detach();
                }
                return;
            case 1:
                ((ConnectionFactory) this.payload).openConnection2(cause);
                return;
            default:
                Continuation3 job = getJob();
                Object state = Continuation3.stateUpdater.get(job);
                // A cancelled or failed job resumes the awaiter with its cause. Otherwise it
                // resumes with the unwrapped completion value.
                if (state instanceof CancellationBase) {
                    Throwable cause2 = ((CancellationBase) state).cause;
                    ((Continuation) this.payload).resumeWith(Results.constructor_impl(new Result.Failure(cause2)));
                    return;
                }
                ((Continuation) this.payload).resumeWith(Results.constructor_impl(ProtocolUtils.unwrapResult(state)));
                return;
        }
    }
}
