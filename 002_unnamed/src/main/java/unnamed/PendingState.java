package unnamed;

/**
 * Mutable holder for a flag, a time and a cancellable task.
 */
public final class PendingState {

    public boolean flag;
    public long time;
    public CancellableTask state;

}
