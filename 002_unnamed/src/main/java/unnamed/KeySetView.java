/*
 * Exposes the keys of a CompactHashMap as a Collection that reads and removes straight through to
 * the map rather than holding its own copy. Lookups use the map's indexOf, index loops use keyAt
 * and size, and clear empties the whole map; add and addAll always throw.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

/**
 * Live key view over the backing array map; adding is unsupported.
 */
public final class KeySetView implements Collection {

  public final CompactHashMap backing;

  public KeySetView(CompactHashMap backing) {
    this.backing = backing;
  }

  @Override
  public final boolean add(Object element) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean addAll(Collection c) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void clear() {
    backing.clear();
  }

  @Override
  public final boolean contains(Object o) {
    return backing.indexOf(o) >= 0;
  }

  @Override
  public final boolean containsAll(Collection c) {
    // An empty argument collection yields true.
    Iterator it = c.iterator();
    while (it.hasNext()) {
      Object o = it.next();
      if (!contains(o)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public final boolean isEmpty() {
    return backing.isEmpty();
  }

  @Override
  public final Iterator iterator() {
    return new IndexedIterator(backing, 1);
  }

  @Override
  public final boolean remove(Object o) {
    // Removes at most the one entry that indexOf finds.
    BaseArrayMap holder = backing;
    int index = holder.indexOf(o);
    if (index >= 0) {
      holder.removeAt(index);
      return true;
    }
    return false;
  }

  @Override
  public final boolean removeAll(Collection c) {
    BaseArrayMap surrogate = backing;
    boolean modified = false;
    int i = 0;
    int n = surrogate.size;
    // After a removal i steps back and n shrinks, so slot i is read again; this relies on removeAt
    // shifting later keys down. Removing a and b from keys a, b, c reads slot 0 three times.
    while (i < n) {
      if (c.contains(surrogate.keyAt(i))) {
        surrogate.removeAt(i);
        i--;
        n--;
        modified = true;
      }
      i++;
    }
    return modified;
  }

  @Override
  public final boolean retainAll(Collection c) {
    BaseArrayMap surrogate = backing;
    boolean modified = false;
    int i = 0;
    int n = surrogate.size;
    while (i < n) {
      if (!c.contains(surrogate.keyAt(i))) {
        surrogate.removeAt(i);
        i--;
        n--;
        modified = true;
      }
      i++;
    }
    return modified;
  }

  @Override
  public final int size() {
    return backing.size;
  }

  @Override
  public final Object[] toArray(Object[] a) {
    BaseArrayMap holder = backing;
    int mapSize = holder.size;
    // A too-small array is replaced by a new one of the same component type; a larger one gets
    // null just past the last key, so 3 keys copied into a length-5 array set index 3 to null.
    Object[] result =
        a.length >= mapSize
            ? a
            : (Object[]) Array.newInstance(a.getClass().getComponentType(),
                mapSize);
    int i = 0;
    while (i < mapSize) {
      result[i] = holder.keyAt(i);
      i++;
    }
    if (result.length > mapSize) {
      result[mapSize] = null;
    }
    return result;
  }

  @Override
  public final Object[] toArray() {
    BaseArrayMap holder = backing;
    int mapSize = holder.size;
    Object[] result = new Object[mapSize];
    int i = 0;
    while (i < mapSize) {
      result[i] = holder.keyAt(i);
      i++;
    }
    return result;
  }
}
