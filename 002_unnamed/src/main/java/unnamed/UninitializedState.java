package unnamed;

public final class UninitializedState extends DataStoreState {
    /**
     * One shared instance, passing -1 to DataStoreState.
     */
    public static final UninitializedState INSTANCE = new UninitializedState(-1);

    public UninitializedState(int version) {
        super(version);
    }
}
