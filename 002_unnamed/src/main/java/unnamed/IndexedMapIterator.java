package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks an IndexedMap by index; kind 2 walks its values. remove() writes through to the map. */
public final class IndexedMapIterator implements Iterator {
    public final IndexedMap map;
    public final int kind;
    public int index;
    public int lastIndex = -1;

    public IndexedMapIterator(IndexedMap map, int kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.map.count;
    }

    @Override
    public final Object next() {
        if (this.index >= this.map.count) {
            throw new NoSuchElementException();
        }
        this.lastIndex = this.index++;
        return this.map.values.get(this.lastIndex);
    }

    @Override
    public final void remove() {
        if (this.lastIndex == -1) {
            throw new IllegalStateException("Call next() before removing element from the iterator.");
        }
        this.map.checkMutable();
        this.map.removeValueAt(this.lastIndex);
        this.index = this.lastIndex;
        this.lastIndex = -1;
    }
}
