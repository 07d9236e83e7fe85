package unnamed;

/**
 * Shared marker instance. Its only behaviour here is printing "Active".
 */
public final class ActiveState implements CancelHandle {
    public static final ActiveState INSTANCE = new ActiveState();

    @Override
    public final String toString() {
        return "Active";
    }
}
