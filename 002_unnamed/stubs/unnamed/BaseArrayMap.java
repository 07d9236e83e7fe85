// Stand-in for androidx.collection.SimpleArrayMap (androidx collection, not served): keys and values
// kept in arrays; hashes holds the key hashes in order, table the key/value pairs.
package unnamed;

import java.util.Objects;

public class BaseArrayMap {
    public int[] hashes = new int[0];
    public Object[] table = new Object[0];
    public int size;

    public int indexOf(Object key) {
        int hash = key == null ? 0 : key.hashCode();
        for (int i = 0; i < size; i++) {
            if (hashes[i] == hash && Objects.equals(table[i << 1], key)) {
                return i;
            }
        }
        return -1;
    }

    public Object keyAt(int index) {
        return table[index << 1];
    }

    public Object objectKeyAt(int index) {
        return keyAt(index);
    }

    public Object valueAt(int index) {
        return table[(index << 1) + 1];
    }

    public boolean containsKey(Object key) {
        return indexOf(key) >= 0;
    }

    public boolean containsValue(Object value) {
        for (int i = 0; i < size; i++) {
            if (Objects.equals(valueAt(i), value)) {
                return true;
            }
        }
        return false;
    }

    public Object get(Object key) {
        int index = indexOf(key);
        return index >= 0 ? valueAt(index) : null;
    }

    public Object put(Object key, Object value) {
        int index = indexOf(key);
        if (index >= 0) {
            Object old = valueAt(index);
            table[(index << 1) + 1] = value;
            return old;
        }
        if (size == hashes.length) {
            int length = Math.max(4, size * 2);
            hashes = java.util.Arrays.copyOf(hashes, length);
            table = java.util.Arrays.copyOf(table, length * 2);
        }
        hashes[size] = key == null ? 0 : key.hashCode();
        table[size << 1] = key;
        table[(size << 1) + 1] = value;
        size++;
        return null;
    }

    public Object removeAt(int index) {
        Object old = valueAt(index);
        System.arraycopy(hashes, index + 1, hashes, index, size - index - 1);
        System.arraycopy(table, (index + 1) << 1, table, index << 1, (size - index - 1) << 1);
        size--;
        table[size << 1] = null;
        table[(size << 1) + 1] = null;
        return old;
    }

    public Object remove(Object key) {
        int index = indexOf(key);
        return index >= 0 ? removeAt(index) : null;
    }

    public void clear() {
        hashes = new int[0];
        table = new Object[0];
        size = 0;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public int size() {
        return size;
    }
}
