package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Iterates an array map by index: kind 0 gives the keys, kind 1 the values, kind 2 the entries
 * (this iterator itself, standing for the current entry). remove drops the current index.
 */
public final class IndexedIterator implements Iterator, Map.Entry {
    public final CompactHashMap map;
    public final int kind;
    public int size;
    public int index = -1;
    public boolean canRemove;

    public IndexedIterator(CompactHashMap map, int kind) {
        this.map = map;
        this.kind = kind;
        this.size = map.size;
    }

    @Override
    public final boolean hasNext() {
        return index + 1 < size;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        index++;
        canRemove = true;
        switch (kind) {
            case 0:
                return map.keyAt(index);
            case 1:
                return map.valueAt(index);
            default:
                return this;
        }
    }

    @Override
    public final void remove() {
        if (!canRemove) {
            throw new IllegalStateException();
        }
        map.removeAt(index);
        index--;
        size--;
        canRemove = false;
    }

    @Override
    public final Object getKey() {
        return map.keyAt(index);
    }

    @Override
    public final Object getValue() {
        return map.valueAt(index);
    }

    @Override
    public final Object setValue(Object value) {
        Object old = map.valueAt(index);
        map.table[(index << 1) + 1] = value;
        return old;
    }
}
