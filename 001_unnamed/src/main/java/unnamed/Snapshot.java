package unnamed;

/** A lease as given to its holder: key, secret, owner and status. */
public final class Snapshot {
    public final String key;
    public final String metadata;
    public final String ownerKey;
    public final Lookup status;

    public Snapshot(String key, String metadata, String ownerKey, Lookup status) {
        this.key = key;
        this.metadata = metadata;
        this.ownerKey = ownerKey;
        this.status = status;
    }
}
