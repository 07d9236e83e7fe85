package unnamed;

import kotlinx.coroutines.CoroutineScope;

/** Something that owns a coroutine scope (kotlinx.coroutines.CoroutineScope). */
public interface ScopeProvider extends CoroutineScope {
}
