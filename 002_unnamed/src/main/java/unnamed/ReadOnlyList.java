package unnamed;

/** A FutureState's listener list node; SENTINEL marks the list as taken. */
public final class ReadOnlyList {
    public static final ReadOnlyList SENTINEL = new ReadOnlyList();
}
