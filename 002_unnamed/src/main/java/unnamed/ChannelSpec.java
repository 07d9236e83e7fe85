package unnamed;

/** The key of an element of a coroutine context (the role of kotlin.coroutines.CoroutineContext.Key). */
public interface ChannelSpec {
}
