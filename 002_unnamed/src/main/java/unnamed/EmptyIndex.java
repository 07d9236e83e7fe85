package unnamed;

public final class EmptyIndex extends BaseJob {
    /**
     * One shared instance, passing -1 to BaseJob.
     */
    public static final EmptyIndex INSTANCE = new EmptyIndex(-1);

    public EmptyIndex(int i) {
        super(i);
    }
}
