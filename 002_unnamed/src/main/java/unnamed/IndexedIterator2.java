package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class IndexedIterator2 implements Iterator {
    public final List list;
    public int position;
    public final int size;

    public IndexedIterator2(List indexedCollection) {
        this.list = indexedCollection;
        this.position = 0;
        // Size is fixed at construction. Elements added later are not visited, and removing
        // elements can make get() run past the end.
        this.size = indexedCollection.size();
    }

    @Override
    public final boolean hasNext() {
        return this.position < this.size;
    }

    @Override
    public final Object next() {
        int i = this.position;
        if (i >= this.size) {
            throw new NoSuchElementException();
        }
        this.position = i + 1;
        return this.list.get(i);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
