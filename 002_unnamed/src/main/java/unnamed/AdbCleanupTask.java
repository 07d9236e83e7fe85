package unnamed;

/**
 * Runs on the main thread after a dispatched scan task has ended: it is no longer pending, and
 * the scan completes if that was the last thing it waited for.
 */
public final class AdbCleanupTask implements Runnable {
    public final AdbConnector connector;
    public final int kind;

    public AdbCleanupTask(AdbConnector connector, int kind) {
        this.connector = connector;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AdbConnector connector = this.connector;
        connector.pendingTasks--;
        connector.checkComplete();
    }
}
