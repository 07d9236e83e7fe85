package unnamed;

import kotlin.coroutines.CoroutineContext;

/** The key of an element of a coroutine context (kotlin.coroutines.CoroutineContext.Key). */
public interface ChannelSpec extends CoroutineContext.Key {
}
