package unnamed;

/**
 * A waiter stored in a channel cell while the channel grows its buffer (kotlinx.coroutines
 * WaiterEB): the waiter itself, wrapped so the cell can tell the two states apart.
 */
public final class SuspendedWaiter {
    public final ResultListener waiter;

    public SuspendedWaiter(ResultListener waiter) {
        this.waiter = waiter;
    }
}
