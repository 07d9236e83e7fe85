/*
 * Presents the values of an IndexedMap as a live collection: lookups, size and iteration read the
 * map directly, and removals go through the map after its mutability check. Adding is refused with
 * UnsupportedOperationException, because a value alone has no key to store it under.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

public final class MapValuesView2 extends AbstractCollection implements Collection, MutableCollectionMarker {
    public final IndexedMap map;

    public MapValuesView2(IndexedMap map) {
        this.map = map;
    }

    @Override
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        collection.getClass();
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.containsValue(obj);
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        IndexedMap map = this.map;
        map.getClass();
        return new IndexedMapIterator(map, 2);
    }

    @Override
    public final boolean remove(Object obj) {
        IndexedMap map = this.map;
        map.checkMutable();
        // A negative index means no equal value exists, so the map is untouched and false is
        // returned; when several entries hold the value only the one at that index goes.
        int index = map.indexOfValue(obj);
        if (index < 0) {
            return false;
        }
        map.removeValueAt(index);
        return true;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        collection.getClass();
        this.map.checkMutable();
        // checkMutable runs first so a read-only map fails before any element is visited; the
        // inherited removeAll then walks iterator() and removes each match.
        return super.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        collection.getClass();
        this.map.checkMutable();
        return super.retainAll(collection);
    }

    @Override
    public final int size() {
        // Reads the map's count field directly instead of walking the iterator.
        return this.map.count;
    }

    @Override
    public final void clear() {
        this.map.clear();
    }
}
