/*
 * Provides a single dispatcher, named "Dispatchers.IO", that sends each block to the shared
 * scheduler's pool with the flag true and narrows the parallelism it hands back on request.
 */
package unnamed;

public final class IoDispatcher extends BaseDispatcher {
    public static final IoDispatcher INSTANCE = new IoDispatcher();

    @Override
    public final void dispatch(kotlin.coroutines.CoroutineContext context, Runnable block) {
        DispatcherOptions.scheduler.pool.enqueue(block, true);
    }

    @Override
    public final BaseDispatcher limitedParallelism(int parallelism) {
        BridgeHelpers.checkParallelism(parallelism);
        // checkParallelism validates every request first. A request at or above MAX_PARALLELISM
        // returns this dispatcher itself rather than a limited view.
        if (parallelism >= DispatcherDefaults.MAX_PARALLELISM) {
            return this;
        }
        return super.limitedParallelism(parallelism);
    }

    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }
}
