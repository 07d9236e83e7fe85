/*
 * Gives each newly discovered key an increasing id and queues a CacheStatus record for it, but
 * only while enabled and only for calls carrying the current epoch. idByKey stops a key from being
 * queued twice, and seenKeys caps discovery at 64 distinct keys.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class DiscoveryTracker {
    public boolean enabled;
    public CacheStatus listener;
    public long nextId = 0;
    public long epoch = 0;
    public final ServiceQueue pending = new ServiceQueue();
    public final LinkedHashSet seenKeys = new LinkedHashSet();
    public final LinkedHashMap idByKey = new LinkedHashMap();

    public final void enqueue(long j, CompositeCollection compositeCollection, Object obj) {
        // A call with an older epoch, or for a key that already has an id, returns without queuing
        // anything.
        if (this.enabled && j == this.epoch && !this.idByKey.containsKey(compositeCollection)) {
            LinkedHashSet linkedHashSet = this.seenKeys;
            // At most 64 distinct keys are tracked
            if (linkedHashSet.contains(compositeCollection) || linkedHashSet.size() < 64) {
                linkedHashSet.add(compositeCollection);
                // nextId starts at 0 and is incremented before use, so the first id handed out is
                // 1.
                long j2 = this.nextId + 1;
                this.nextId = j2;
                CacheStatus cacheStatus = new CacheStatus(j2, j, compositeCollection, obj);
                this.idByKey.put(compositeCollection, Long.valueOf(j2));
                this.pending.addLast(cacheStatus);
                return;
            }
            // Reached only for a new key once 64 are already seen; it is reported, not queued.
            Failures.signal("APPLE_WIFI_DISCOVERY_LIMIT");
        }
    }
}
