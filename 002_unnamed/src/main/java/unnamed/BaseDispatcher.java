package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

/** A coroutine dispatcher (kotlinx.coroutines.CoroutineDispatcher); a view of it with fewer workers is a LimitedDispatcher. */
public abstract class BaseDispatcher extends CoroutineDispatcher {
    /** The library's limitedParallelism(int) is hidden from Java; this one gives the tree's LimitedDispatcher. */
    public BaseDispatcher limitedParallelism(int parallelism) {
        if (parallelism < 1) {
            throw new IllegalArgumentException("Expected positive parallelism level, but got " + parallelism);
        }
        return new LimitedDispatcher(this, parallelism);
    }
}
