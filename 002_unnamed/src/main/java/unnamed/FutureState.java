package unnamed;

/** The state a SafeAtomicHelper's field updaters work on (a resolvable future's value, listeners and waiters). */
public class FutureState {
    public volatile Object value;
    public volatile ReadOnlyList state;
    public volatile ThreadHolder first;
}
