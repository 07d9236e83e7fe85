package unnamed;

import kotlin.coroutines.CoroutineContext;

// a coroutine context under the name the daemon uses
public interface FilteringService extends CoroutineContext {
}
