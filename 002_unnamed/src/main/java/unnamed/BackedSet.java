/*
 * Holds a source iterable, a flag and a handle; each iterator() call returns a fresh
 * FilteringIterator built over this object, so iteration restarts every time.
 */
package unnamed;

import java.util.Iterator;

public final class BackedSet implements FilterableIterable {
    public final boolean backing;
    public final Handle empty;
    public final FilterableIterable source;

    public BackedSet(FilterableIterable sequence, boolean predicate, Handle transform) {
        this.source = sequence;
        this.backing = predicate;
        this.empty = transform;
    }

    @Override
    public final Iterator iterator() {
        return new FilteringIterator(this);
    }
}
