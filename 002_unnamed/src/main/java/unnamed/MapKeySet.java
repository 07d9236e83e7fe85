package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Live key view of the map: reads and removals act on the map directly. Adding is unsupported
 * because a key cannot be added without a value.
 */
public final class MapKeySet implements Set {
    public final CompactHashMap x;

    public MapKeySet(CompactHashMap compactHashMap) {
        this.x = compactHashMap;
    }

    @Override
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        this.x.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.x.containsKey(obj);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        return this.x.containsAllKeys(collection);
    }

    @Override
    public final boolean equals(Object obj) {
        CompactHashMap compactHashMap = this.x;
        if (obj == this) {
            return true;
        }
        // Equal to any set of the same size that holds all its keys; a set that rejects a key type
        // or null during the check counts as unequal.
        if (obj instanceof Set) {
            try {
                Set set = (Set) obj;
                if (compactHashMap.size == set.size() && compactHashMap.containsAllKeys(set)) {
                    return true;
                }
            } catch (ClassCastException | NullPointerException unused) {
                return false;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        CompactHashMap compactHashMap = this.x;
        int i = compactHashMap.size - 1;
        int objectHashCode = 0;
        while (i >= 0) {
            Object objectKeyAt = compactHashMap.objectKeyAt(i);
            objectHashCode += objectKeyAt == null ? 0 : objectKeyAt.hashCode();
            i--;
        }
        return objectHashCode;
    }

    @Override
    public final boolean isEmpty() {
        return this.x.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new IndexedIterator(this.x, 0);
    }

    @Override
    public final boolean remove(Object obj) {
        CompactHashMap compactHashMap = this.x;
        int index = compactHashMap.indexOf(obj);
        if (index < 0) {
            return false;
        }
        compactHashMap.removeAt(index);
        return true;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        return this.x.removeAllKeys(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        CompactHashMap compactHashMap = this.x;
        int i = compactHashMap.size;
        for (int i2 = i - 1; i2 >= 0; i2--) {
            if (!collection.contains(compactHashMap.objectKeyAt(i2))) {
                compactHashMap.removeAt(i2);
            }
        }
        // Reports a change by comparing the size before and after.
        return i != compactHashMap.size;
    }

    @Override
    public final int size() {
        return this.x.size;
    }

    @Override
    public final Object[] toArray(Object[] objArr) {
        CompactHashMap compactHashMap = this.x;
        int length = objArr.length;
        int i = compactHashMap.size;
        // A too-small array is replaced by a new one of the same component type; in a larger
        // array, the slot after the last key is set to null.
        if (length < i) {
            objArr = (Object[]) Array.newInstance(objArr.getClass().getComponentType(), i);
        }
        for (int i2 = 0; i2 < i; i2++) {
            objArr[i2] = compactHashMap.objectKeyAt(i2);
        }
        if (objArr.length > i) {
            objArr[i] = null;
        }
        return objArr;
    }

    @Override
    public final Object[] toArray() {
        CompactHashMap compactHashMap = this.x;
        int i = compactHashMap.size;
        Object[] objArr = new Object[i];
        for (int i2 = 0; i2 < i; i2++) {
            objArr[i2] = compactHashMap.objectKeyAt(i2);
        }
        return objArr;
    }
}
