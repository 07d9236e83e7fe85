package unnamed;

import kotlinx.coroutines.MainCoroutineDispatcher;

/** A main coroutine dispatcher (kotlinx.coroutines.MainCoroutineDispatcher) with its immediate form. */
public final class CoroutineDispatcherLike {
    public final MainCoroutineDispatcher dispatcher;
    public final CoroutineDispatcherLike immediate;

    public CoroutineDispatcherLike(MainCoroutineDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        MainCoroutineDispatcher immediate = dispatcher.getImmediate();
        this.immediate = immediate == dispatcher ? this : new CoroutineDispatcherLike(immediate);
    }
}
