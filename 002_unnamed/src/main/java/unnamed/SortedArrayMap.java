/*
 * Implements a Comparable-keyed map as a sorted list of at most 16 SortedEntry objects plus a
 * TreeMap for larger keys, so every key in the list sorts below every overflow key. Lookups
 * binary-search the list and then fall back to the overflow map. putEntry moves the list's last
 * entry into the overflow when inserting into a full list, and removeEntryAt refills the list from
 * the overflow's smallest entry. Every mutator calls checkMutable first, which throws once
 * immutable is set.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Sorted map that keeps up to 16 entries in a sorted array list and the rest in an overflow
 * {@link TreeMap}.
 */
public final class SortedArrayMap extends AbstractMap {

  public static final int DEFAULT_INDEX = 0;
  public List entries;
  public Map overflow;
  public boolean immutable;
  public volatile ControllerTask entrySetCache;
  public Map reverseOverflow;

  /**
   * Starts with shared immutable empty collections; the first put or overflow write swaps in an
   * ArrayList or a TreeMap.
   */
  public static SortedArrayMap newEmpty() {
    SortedArrayMap map = new SortedArrayMap();
    map.entries = (List) Collections.emptyList();
    map.overflow = (Map) Collections.emptyMap();
    map.reverseOverflow = map.overflow;
    return map;
  }

  /** Binary search over the array entries; a negative result encodes -(insertion point + 1). */
  public final int findIndex(Comparable key) {
    // The last entry is compared first, so a key past the end returns without a search. With keys
    // 1, 3, 5, key 7 gives -4 (insert at 3) and key 4 gives -3 (insert at 2).
    int low = 0;
    int high = this.entries.size() - 1;
    if (high >= 0) {
      int cmp = key.compareTo(((SortedEntry) this.entries.get(high)).key);
      if (cmp > 0) {
        return -(high + 2);
      }
      if (cmp == 0) {
        return high;
      }
    }
    while (low <= high) {
      int mid = (low + high) / 2;
      int cmp = key.compareTo(((SortedEntry) this.entries.get(mid)).key);
      if (cmp < 0) {
        high = mid - 1;
      } else if (cmp > 0) {
        low = mid + 1;
      } else {
        return mid;
      }
    }
    return -(low + 1);
  }

  public final void checkMutable() {
    if (this.immutable) {
      throw new UnsupportedOperationException();
    }
  }

  public final Map.Entry getEntryAt(int index) {
    return (Map.Entry) this.entries.get(index);
  }

  @Override
  public final void clear() {
    this.checkMutable();
    if (!this.entries.isEmpty()) {
      this.entries.clear();
    }
    if (!this.overflow.isEmpty()) {
      this.overflow.clear();
    }
  }

  @Override
  public final boolean containsKey(Object key) {
    // Keys must be Comparable; any other key fails with ClassCastException before the overflow map
    // is checked.
    int index = this.findIndex((Comparable) key);
    return index >= 0 || this.overflow.containsKey(key);
  }

  public final Set overflowEntrySet() {
    return this.overflow.isEmpty() ? Collections.emptySet() : this.overflow.entrySet();
  }

  public final SortedMap ensureOverflowMap() {
    this.checkMutable();
    // Only an empty overflow that is not already a TreeMap is replaced, and reverseOverflow is
    // rebuilt as its descending view.
    if (this.overflow.isEmpty() && !(this.overflow instanceof TreeMap)) {
      TreeMap<Comparable, Object> t = new TreeMap<Comparable, Object>();
      this.overflow = t;
      this.reverseOverflow = ((TreeMap) this.overflow).descendingMap();
    }
    return (SortedMap) this.overflow;
  }

  @Override
  public final Set entrySet() {
    if (this.entrySetCache == null) {
      this.entrySetCache = new ControllerTask(1, this);
    }
    return this.entrySetCache;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    // Maps of any other type are compared through AbstractMap.equals.
    if (!(object instanceof SortedArrayMap)) {
      return super.equals(object);
    }
    SortedArrayMap other = (SortedArrayMap) object;
    int size = this.size();
    if (size != other.size()) {
      return false;
    }
    int numEntries = this.entries.size();
    // If the two maps split their entries differently between list and overflow, the comparison
    // falls back to the entry sets.
    if (numEntries != other.entries.size()) {
      return ((AbstractSet) this.entrySet()).equals(other.entrySet());
    }
    boolean equal = true;

    int i = 0;
    while (i < numEntries) {
      if (!this.getEntryAt(i).equals(other.getEntryAt(i))) {
        return false;
      }
      ++i;
    }
    if (numEntries != size) {
      equal = this.overflow.equals(other.overflow);
    }
    return equal;
  }

  public final Object putEntry(Comparable key, Object value) {
    this.checkMutable();
    int index = this.findIndex(key);
    if (index >= 0) {
      return ((SortedEntry) this.entries.get(index)).setValue(value);
    }
    this.checkMutable();
    if (this.entries.isEmpty() && !(this.entries instanceof ArrayList)) {
      this.entries = new ArrayList(16);
    }
    int insertionPoint = -(index + 1);
    // An insertion point of 16 or more means the key sorts after every listed entry, so it goes to
    // the overflow map.
    if (insertionPoint >= 16) {
      return this.ensureOverflowMap().put(key, value);
    }
    // A full list gives up its largest entry to the overflow before the insert. This keeps the
    // list at 16 entries, all below every overflow key; inserting at index 3, for example, moves
    // the entry at index 15 out.
    if (this.entries.size() == 16) {
      SortedEntry lastEntry = (SortedEntry) this.entries.remove(16 - 1);
      this.ensureOverflowMap().put(lastEntry.key, lastEntry.value);
    }
    this.entries.add(insertionPoint, new SortedEntry(this, key, value));
    return null;
  }

  @Override
  public final Object get(Object key) {
    int index = this.findIndex((Comparable) key);
    return index >= 0 ? ((SortedEntry) this.entries.get(index)).value : this.overflow.get(key);
  }

  public final Object removeEntryAt(int index) {
    this.checkMutable();
    Object value = ((SortedEntry) this.entries.remove(index)).value;
    if (!this.overflow.isEmpty()) {
      // The overflow iterates in ascending order, so its smallest entry is appended to the end of
      // the list and removed from the overflow. This keeps the list at 16 entries whenever the
      // overflow is non-empty.
      Iterator iterator = this.ensureOverflowMap().entrySet().iterator();
      Map.Entry entry = (Map.Entry) iterator.next();
      Comparable key = (Comparable) entry.getKey();
      Object value2 = entry.getValue();
      this.entries.add(new SortedEntry(this, key, value2));
      iterator.remove();
    }
    return value;
  }

  @Override
  public final int hashCode() {
    int h = 0;
    int i = 0;
    int n = this.entries.size();
    while (i < n) {
      h += this.entries.get(i).hashCode();
      ++i;
    }
    // The result is the sum of the entry hashes plus the overflow's map hash, which itself sums
    // its entries.
    if (this.overflow.size() > 0) {
      h += this.overflow.hashCode();
    }
    return h;
  }

  @Override
  public final Object put(Object key, Object value) {
    Object object = this.putEntry((Comparable) key, value);
    return object;
  }

  @Override
  public final Object remove(Object key) {
    Object object;
    this.checkMutable();
    int index = this.findIndex((Comparable) key);
    if (index >= 0) {
      object = this.removeEntryAt(index);
    } else {
      if (this.overflow.isEmpty()) {
        return null;
      }
      object = this.overflow.remove(key);
    }
    return object;
  }

  @Override
  public final int size() {
    return this.entries.size() + this.overflow.size();
  }
}
