package unnamed;

public final class EmptyIndex extends DataStoreState {
    /**
     * One shared instance, passing -1 to DataStoreState.
     */
    public static final EmptyIndex INSTANCE = new EmptyIndex(-1);

    public EmptyIndex(int i) {
        super(i);
    }
}
