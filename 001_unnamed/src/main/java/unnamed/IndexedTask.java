package unnamed;

/** Kind 11: keeps trying to take the directory lock for a waiting lease until it has it, is gone, or the registry closes. */
public final class IndexedTask implements Runnable {
    public final int kind;
    public final DiskCache cache;
    public final String key;

    public IndexedTask(int kind, DiskCache cache, String key) {
        this.kind = kind;
        this.cache = cache;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            while (true) {
                synchronized (cache) {
                    if (cache.closed) {
                        return;
                    }
                    CacheEntry entry = (CacheEntry) cache.entries.get(key);
                    if (entry == null || entry.removed) {
                        return;
                    }
                    if (entry.status == Lookup.CLEAN) {
                        return;
                    }
                    if (!entry.dirty && cache.tryLock(key) == Lookup.CLEAN) {
                        entry.status = Lookup.CLEAN;
                        break;
                    }
                }
                Thread.sleep(100L);
            }
            cache.notifyChange(key, Lookup.CLEAN);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            System.err.println("lease lock wait failed key=" + key + ": " + e.getMessage());
        }
    }
}
