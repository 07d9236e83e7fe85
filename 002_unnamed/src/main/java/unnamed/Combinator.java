package unnamed;

import kotlin.coroutines.CoroutineContext;

/** A coroutine context (kotlin.coroutines.CoroutineContext); the tree's contexts return their own kind. */
public interface Combinator extends CoroutineContext {
    @Override
    Combinator plus(CoroutineContext context);

    @Override
    Combinator minusKey(CoroutineContext.Key key);
}
