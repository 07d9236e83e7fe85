package unnamed;

import java.util.LinkedHashSet;

/** A subscription to one lease's status changes; closing it unsubscribes. */
public final class Subscription implements AutoCloseable {
    public final DiskCache cache;
    public final String key;
    public final ChangeCallback listener;

    public Subscription(DiskCache cache, String key, ChangeCallback listener) {
        this.cache = cache;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void close() {
        synchronized (cache) {
            LinkedHashSet set = (LinkedHashSet) cache.listeners.get(key);
            if (set != null) {
                set.remove(listener);
                if (set.isEmpty()) {
                    cache.listeners.remove(key);
                }
            }
        }
    }
}
