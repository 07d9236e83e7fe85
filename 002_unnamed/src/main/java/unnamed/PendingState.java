package unnamed;

/**
 * Mutable holder for an active flag, an owner generation and a cancellable task.
 */
public final class PendingState {

    public boolean active;
    public long owner;
    public CancellableTask task;

}
