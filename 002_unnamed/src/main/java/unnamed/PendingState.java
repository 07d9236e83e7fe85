package unnamed;

/**
 * Mutable holder for a flag, a time and a cancellable task.
 */
public final class PendingState {

    public boolean active;
    public long owner;
    public CancellableTask task;

}
