package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * One element of a coroutine context, itself a context (kotlin.coroutines.CoroutineContext.Element).
 * get and fold hand on to the stdlib; minusKey and plus give back the tree's own contexts.
 */
public interface ContextElement extends CoroutineContext.Element, Combinator {
    @Override
    default <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    default <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
    }

    @Override
    default Combinator minusKey(CoroutineContext.Key key) {
        return getKey() == key ? EmptyCoroutineContext.m : this;
    }

    /** Folds this element into the other context; DispatchFunction 1 merges each of its elements in. */
    @Override
    default Combinator plus(CoroutineContext context) {
        return context == EmptyCoroutineContext.m ? this : (Combinator) context.fold(this, new DispatchFunction(1));
    }
}
