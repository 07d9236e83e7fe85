package unnamed;

/**
 * State of the map-entry sizing support; EventSizer reads it before sizing an entry.
 */
public final class EntrySizeSupport {
    public static int state;

    private EntrySizeSupport() {
    }
}
