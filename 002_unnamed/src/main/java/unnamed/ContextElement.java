package unnamed;

import kotlin.coroutines.CoroutineContext;

/** One element of a coroutine context, itself a context (kotlin.coroutines.CoroutineContext.Element). */
public interface ContextElement extends CoroutineContext.Element, Combinator {
}
