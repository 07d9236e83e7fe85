package unnamed;

/** The one lease edit accepted so far; asking again with the same values gets the same answer. */
public final class PendingEdit {
    public final String key;
    public final String oldMetadata;
    public final String newMetadata;
    public final EditStatus status;

    public PendingEdit(String key, String oldMetadata, String newMetadata, EditStatus status) {
        this.key = key;
        this.oldMetadata = oldMetadata;
        this.newMetadata = newMetadata;
        this.status = status;
    }
}
