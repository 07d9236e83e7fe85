/*
 * Callback contract with a plain result accessor and a completion method that takes a
 * continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface SuspendableCallback {
    Object getResult(Object obj);

    Object completeWith(Object obj, Continuation continuation);
}
