package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.coroutines.Continuation;

/**
 * A dispatched continuation as far as the reuse of its cancellable continuation goes. Its reusable
 * state is null, the continuation (a CancellableContinuation) lent to the current suspension, BridgeHelpers.REUSABLE_CLAIMED
 * while a suspension has claimed it, or the cause a claimed one was cancelled with.
 */
public abstract class DispatchedHandle implements Continuation<Object> {
    public static final AtomicReferenceFieldUpdater<DispatchedHandle, Object> REUSABLE_STATE =
            AtomicReferenceFieldUpdater.newUpdater(DispatchedHandle.class, Object.class, "reusableState");

    public volatile Object reusableState;
}
