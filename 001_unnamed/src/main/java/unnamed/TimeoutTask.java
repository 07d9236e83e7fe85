package unnamed;

/** Fires when a launched runtime did not announce itself in time (kind 0). */
public final class TimeoutTask implements Runnable {
    public final TimeoutScheduler scheduler;
    public final int kind;

    public TimeoutTask(TimeoutScheduler scheduler, int kind) {
        this.scheduler = scheduler;
        this.kind = kind;
    }

    @Override
    public void run() {
        scheduler.expire();
    }
}
