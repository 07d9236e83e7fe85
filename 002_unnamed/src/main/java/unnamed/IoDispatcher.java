package unnamed;

public final class IoDispatcher extends CombinedIterable {
    public static final IoDispatcher INSTANCE = new IoDispatcher();

    @Override
    public final void dispatch(Combinator context, Runnable block) {
        // Every block goes to the shared scheduler pool with the flag true; the context is not
        // consulted.
        DispatcherOptions.scheduler.pool.enqueue(block, true);
    }

    @Override
    public final CombinedIterable limitedParallelism(int parallelism) {
        BridgeHelpers.checkParallelism(parallelism);
        // Requests at or above MAX_PARALLELISM return this dispatcher itself. checkParallelism
        // runs first for every value.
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
