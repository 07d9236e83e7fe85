package unnamed;

/** A scheduler task: the runnable with its submission time and whether it blocks. */
public final class TaskWrapper implements Runnable {
    public final Runnable task;
    public final long time;
    public final boolean blocking;

    public TaskWrapper(Runnable runnable, long time, boolean blocking) {
        this.time = time;
        this.blocking = blocking;
        this.task = runnable;
    }

    @Override
    public final void run() {
        this.task.run();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Task[");
        Runnable runnable = this.task;
        sb.append(runnable.getClass().getSimpleName());
        sb.append('@');
        sb.append(ProtocolUtils.hexAddress(runnable));
        sb.append(", ");
        sb.append(this.time);
        sb.append(", ");
        sb.append(this.blocking ? "Blocking" : "Non-blocking");
        sb.append(']');
        return sb.toString();
    }
}
