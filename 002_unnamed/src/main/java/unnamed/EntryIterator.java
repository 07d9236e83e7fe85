package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates a sorted array map's entries: the array entries in order, then the overflow map's. */
public final class EntryIterator implements Iterator {
    public final SortedArrayMap map;
    public int position = -1;
    public boolean nextCalled;
    public Iterator overflowIterator;

    public EntryIterator(SortedArrayMap map) {
        this.map = map;
    }

    public final Iterator overflow() {
        if (overflowIterator == null) {
            overflowIterator = map.overflow.entrySet().iterator();
        }
        return overflowIterator;
    }

    @Override
    public final boolean hasNext() {
        return position + 1 < map.entries.size() || (!map.overflow.isEmpty() && overflow().hasNext());
    }

    @Override
    public final Object next() {
        nextCalled = true;
        if (++position < map.entries.size()) {
            return map.entries.get(position);
        }
        if (map.overflow.isEmpty()) {
            throw new NoSuchElementException();
        }
        return overflow().next();
    }

    @Override
    public final void remove() {
        if (!nextCalled) {
            throw new IllegalStateException("remove() was called before next()");
        }
        nextCalled = false;
        map.checkMutable();
        if (position < map.entries.size()) {
            map.removeEntryAt(position--);
        } else {
            overflow().remove();
        }
    }
}
