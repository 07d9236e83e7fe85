package unnamed;

import kotlin.coroutines.Continuation;

/**
 * Exposes a direct apply and a suspending variant that takes a continuation.
 */
public interface SuspendableCallback {
    Object apply(Object obj);

    Object applySuspend(Object obj, Continuation continuation);
}
