package unnamed;

/** A FutureState's waiter node: the waiting thread and the next waiter. */
public final class ThreadHolder {
    public volatile Thread thread;
    public volatile ThreadHolder next;
}
