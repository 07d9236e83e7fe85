package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

/** The deadline of one launch: set when the runtime is started, expired by TimeoutTask, cancelled once it answered. */
public final class TimeoutScheduler implements AutoCloseable {
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "vcs-launch-timeout");
        thread.setDaemon(true);
        return thread;
    });
    public ScheduledFuture pending;
    public volatile boolean expired;

    public final synchronized void expire() {
        expired = true;
        notifyAll();
    }

    public final synchronized void cancel() {
        if (pending != null) {
            pending.cancel(false);
        }
    }

    @Override
    public void close() {
        cancel();
        executor.shutdownNow();
    }
}
