package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A LinkedHashMap that rejects null keys and values and can be frozen. While mutable is false,
 * clear, put, putAll and remove throw UnsupportedOperationException.
 */
public final class ImmutableMap extends LinkedHashMap {
    public static final ImmutableMap EMPTY;
    public boolean mutable;

    static {
        // EMPTY is shared and frozen, so any attempt to change it throws.
        ImmutableMap empty = new ImmutableMap();
        EMPTY = empty;
        empty.mutable = false;
    }

    public ImmutableMap() {
        mutable = true;
    }

    public final void checkMutable() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }

    // returns a copy that accepts changes
    public final ImmutableMap toImmutable() {
        // An empty source yields a fresh map instead of a copy; in both cases the result is
        // mutable.
        if (isEmpty()) {
            return new ImmutableMap();
        } else {
            ImmutableMap copy = new ImmutableMap(this);
            // The copy constructor leaves mutable false, so it has to be switched on here.
            copy.mutable = true;
            return copy;
        }
    }

    public void clear() {
        checkMutable();
        super.clear();
    }

    public Set entrySet() {
        // An empty map returns the shared empty set instead of a live view of its entries.
        return isEmpty() ? Collections.EMPTY_SET : super.entrySet();
    }

    // byte[] values are compared by content
    public boolean equals(Object other) {
        if (other instanceof Map) {
            Map map = (Map)other;
            byte same;
            if (this != map) {
                // Maps of different sizes are unequal, and no entries are looked at.
                if (size() != map.size()) {
                    same = 0;
                    return same != 0;
                }

                compare: {
                    Set entries = this.entrySet();
                    Iterator iterator = entries.iterator();

                    boolean valuesEqual;
                    do {
                        if (!iterator.hasNext()) {
                            same = 1;
                            break compare;
                        }

                        Map.Entry entry = (Map.Entry)iterator.next();
                        if (!map.containsKey(entry.getKey())) {
                            same = 0;
                            break;
                        }

                        Object value = entry.getValue();
                        Object otherValue = map.get(entry.getKey());
                        // Values are compared by content only when both are byte arrays. In every
                        // other case equals is used, so a byte[] compared with a non-array is
                        // unequal.
                        if (value instanceof byte[] && otherValue instanceof byte[]) {
                            valuesEqual = Arrays.equals((byte[])value, (byte[])otherValue);
                            continue;
                        }

                        valuesEqual = value.equals(otherValue);
                    } while(valuesEqual);

                    same = 0;
                    break compare;
                }
            } else {
                same = 1;
            }

            if (same != 0) {
                return true;
            }
        }

        return false;
    }

    // byte[] keys and values are hashed by content, with 0 replaced by 1
    public int hashCode() {
        int result = 0;
        for (Iterator iterator = this.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry)iterator.next();
            Object key = entry.getKey();
            int keyHash;
            if (key instanceof byte[]) {
                byte[] keyBytes = (byte[])key;
                int length = keyBytes.length;
                keyHash = length;
                for (int index = 0; index < length; index++) {
                    // The hash starts from the length, not from 1. For example, {1, 2} gives (2 *
                    // 31 + 1) * 31 + 2 = 1955. An empty array gives 0, which is stored as 1.
                    keyHash = keyHash * 31 + keyBytes[index];
                }
                if (keyHash == 0) {
                    keyHash = 1;
                }
            } else {
                keyHash = key.hashCode();
            }

            Object value = entry.getValue();
            int valueHash = 1;
            if (value instanceof byte[]) {
                byte[] valueBytes = (byte[])value;
                int length = valueBytes.length;
                int hash = length;
                for (int index = 0; index < length; index++) {
                    hash = hash * 31 + valueBytes[index];
                }
                if (hash != 0) {
                    valueHash = hash;
                }
            } else {
                valueHash = value.hashCode();
            }

            // Entry hashes are summed, so the result does not depend on iteration order.
            result += keyHash ^ valueHash;
        }

        return result;
    }

    public Object put(Object key, Object value) {
        // The frozen check comes first, so a frozen map throws UnsupportedOperationException even
        // for null arguments.
        checkMutable();
        // A null key or value throws NullPointerException, and the map is left unchanged.
        key.getClass();
        value.getClass();
        return super.put(key, value);
    }

    public void putAll(Map map) {
        // Nothing is copied until every entry has passed, so a failed null check leaves this map
        // unchanged.
        checkMutable();

        // rejects null keys and values before copying
        for (Object key : map.keySet()) {
            key.getClass();
            map.get(key).getClass();
        }

        // 全keyで問題がなければ、putAll
        super.putAll(map);
    }

    public Object remove(Object key) {
        // On a frozen map, even removing an absent key throws.
        checkMutable();
        return super.remove(key);
    }

    public ImmutableMap(Map map) {
        super(map);
    }
}
