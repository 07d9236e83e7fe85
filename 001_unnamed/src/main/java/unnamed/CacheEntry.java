package unnamed;

/**
 * A lease in the registry: its key, secret and owner, its status, and how many hold (readers), use (editors) and
 * write under (writers) it. Its creator holds it.
 */
public final class CacheEntry {
    public final String key;
    public final String metadata;
    public final String ownerKey;
    public Lookup status;
    public boolean removed;
    public boolean dirty;
    public int readers = 1;
    public int editors;
    public int writers;

    public CacheEntry(String key, String metadata, String ownerKey, Lookup status) {
        this.key = key;
        this.metadata = metadata;
        this.ownerKey = ownerKey;
        this.status = status;
    }
}
