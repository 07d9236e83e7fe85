/*
 * Iterates over a list, a stored iterator, or the tokens of a character sequence, depending on the
 * int code it was built with.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class IterableAdapter implements FilterableIterable {
    public final int contentTypeHeader;
    public final Object acceptHeader;

    public IterableAdapter(int i, Object obj) {
        this.contentTypeHeader = i;
        this.acceptHeader = obj;
    }

    @Override
    public final Iterator iterator() {
        int i = this.contentTypeHeader;
        Object obj = this.acceptHeader;
        // Code 0 returns a fresh list iterator each time. Code 1 returns the same stored iterator
        // on every call, so it can be walked only once. Any other code tokenizes the object as a
        // CharSequence.
        switch (i) {
            case 0:
                return ((List) obj).iterator();
            case 1:
                return (Iterator) obj;
            default:
                return new StringTokenIterator((CharSequence) obj);
        }
    }
}
