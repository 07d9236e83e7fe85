package unnamed;

import android.util.LruCache;

/**
 * A cache keeping at most maxSize entries, dropping the least recently used (LruCache).
 */
public class IndexedBase extends LruCache<Object, Object> {
    public IndexedBase(int maxSize) {
        super(maxSize);
    }
}
