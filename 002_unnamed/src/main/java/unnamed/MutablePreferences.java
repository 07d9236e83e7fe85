/*
 * Holds preference values in insertion order behind a mutation guard. put writes or removes values
 * after checking the guard; byte arrays are copied both when stored and when read through get or
 * asMap, and sets are stored as unmodifiable copies. equals and hashCode compare byte arrays by
 * content so the two stay consistent.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MutablePreferences {
    public final LinkedHashMap values;
    public final ImageDecoderHolder mutationGuard;

    public MutablePreferences(LinkedHashMap linkedHashMap, boolean frozen) {
        this.values = linkedHashMap;
        this.mutationGuard = new ImageDecoderHolder(frozen);
    }

    /**
     * Builds a snapshot with at least 16 buckets, copying each byte array so changes to the
     * snapshot's arrays don't reach the stored ones, then wraps it unmodifiable.
     */
    public final Map asMap() {
        Object keyValue;
        Set entries = this.values.entrySet();
        int capacity = MapUtils.mapCapacity(CollectionUtils.collectionSize(entries));
        if (capacity < 16) {
            capacity = 16;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
        for (Map.Entry entry : (Set<Map.Entry>) entries) {
            Object value = entry.getValue();
            if (value instanceof byte[]) {
                byte[] bArr = (byte[]) value;
                keyValue = new KeyValue(entry.getKey(), Arrays.copyOf(bArr, bArr.length));
            } else {
                keyValue = new KeyValue(entry.getKey(), entry.getValue());
            }
            linkedHashMap.put(((KeyValue) keyValue).first, ((KeyValue) keyValue).second);
        }
        Map mapUnmodifiableMap = Collections.unmodifiableMap(linkedHashMap);
        mapUnmodifiableMap.getClass();
        return mapUnmodifiableMap;
    }

    /**
     * When the guard flag is set, only an error is logged; the method returns normally and the
     * caller goes on to mutate.
     */
    public final void assertMutable() {
        ImageDecoderHolder imageDecoderHolder = this.mutationGuard;
        if (!((AtomicBoolean) imageDecoderHolder.value).get()) {
            return;
        }
        Logger3.error("Do mutate preferences once returned to DataStore.");
    }

    public final Object get(PreferenceKey key) {
        key.getClass();
        Object obj = this.values.get(key);
        return obj instanceof byte[] ? Arrays.copyOf((byte[]) obj, ((byte[]) obj).length) : obj;
    }

    /**
     * A null value removes the key, so put never stores null; hashCode calls value.hashCode() and
     * relies on values being non-null.
     */
    public final void put(PreferenceKey key, Object obj) {
        assertMutable();
        LinkedHashMap linkedHashMap = this.values;
        if (obj == null) {
            assertMutable();
            linkedHashMap.remove(key);
            return;
        }
        // Copying the set before wrapping it means later changes to the caller's set don't show up
        // in stored values.
        if (obj instanceof Set) {
            Set setUnmodifiableSet = Collections.unmodifiableSet(IterableUtils.copyToSet((Set) obj));
            setUnmodifiableSet.getClass();
            linkedHashMap.put(key, setUnmodifiableSet);
            return;
        }
        if (obj instanceof byte[]) {
            byte[] bArr = (byte[]) obj;
            linkedHashMap.put(key, Arrays.copyOf(bArr, bArr.length));
        } else {
            linkedHashMap.put(key, obj);
        }
    }

    /**
     * Once sizes match, every entry of the other map must exist here with an equal value; a
     * missing key here counts as a mismatch, and byte arrays compare by content rather than
     * identity.
     */
    @Override
    public final boolean equals(Object obj) {
        boolean matches = true;
        if (!(obj instanceof MutablePreferences)) {
            return false;
        }
        LinkedHashMap otherValues = ((MutablePreferences) obj).values;
        LinkedHashMap ownValues = this.values;
        if (otherValues != ownValues) {
            if (otherValues.size() != ownValues.size()) {
                return false;
            }
            for (Map.Entry entry : (Set<Map.Entry>) otherValues.entrySet()) {
                Object ownValue = ownValues.get(entry.getKey());
                if (ownValue != null) {
                    Object value = entry.getValue();
                    if (value instanceof byte[]) {
                        if (!(ownValue instanceof byte[])) {
                            return false;
                        }
                        matches = Arrays.equals((byte[]) value, (byte[]) ownValue);
                    } else {
                        matches = Checks.areEqual(value, ownValue);
                    }
                } else {
                    matches = false;
                }
                if (!matches) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sums only value hashes, so keys don't contribute; byte arrays hash by content to agree with
     * equals. Addition ignores order, so the same entries inserted in a different order give the
     * same hash.
     */
    @Override
    public final int hashCode() {
        int hash = 0;
        for (Map.Entry entry : (Set<Map.Entry>) this.values.entrySet()) {
            Object value = entry.getValue();
            hash += value instanceof byte[] ? Arrays.hashCode((byte[]) value) : value.hashCode();
        }
        return hash;
    }

    @Override
    public final String toString() {
        return IterableUtils.joinToString(this.values.entrySet(), ",\n", "{\n", "\n}", new FunctionAdapter(12), 24);
    }

    public MutablePreferences(boolean frozen) {
        this(new LinkedHashMap(), frozen);
    }
}
