package unnamed;

import android.util.LruCache;

/**
 * A cache keeping at most maxSize entries, dropping the least recently used (LruCache).
 */
public class ObjectLruCache extends LruCache<Object, Object> {
    public ObjectLruCache(int maxSize) {
        super(maxSize);
    }
}
