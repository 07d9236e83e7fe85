package unnamed;

/**
 * One service queued by DiscoveryTracker for resolving: its id (value), the discovery epoch it
 * belongs to, its key and the service itself.
 */
public final class CacheStatus {
    public final long value;
    public final long epoch;
    public final Object key;
    public final Object serviceInfo;

    public CacheStatus(long value, long epoch, Object key, Object serviceInfo) {
        this.value = value;
        this.epoch = epoch;
        this.key = key;
        this.serviceInfo = serviceInfo;
    }
}
