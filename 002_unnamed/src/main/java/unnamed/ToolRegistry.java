/*
 * Keeps one LinkedHashMap used two ways. String keys hold ToolEntry records for device tools,
 * capped at four with no two sharing a kind or tag. Long pointer ids hold snapshots of the gesture
 * groups seen at DOWN. The tool methods lock the instance. checkGesture records a snapshot on
 * DOWN, looks one up for later events, and checks each snapshot group against the current groups.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ToolRegistry {
    public final LinkedHashMap entries;

    /**
     * Mode 2 keeps access order, so each get moves the entry to the end; any other mode keeps
     * insertion order.
     */
    public ToolRegistry(int mode) {
        switch (mode) {
            case 1:
                entries = new LinkedHashMap<>();
                return;
            case 2:
                // access-ordered map
                entries = new LinkedHashMap<>(0, 0.75F, true);
                return;
            default:
                entries = new LinkedHashMap<>();
                return;
        }
    }

    // At most four tools at a time, and no two sharing a kind or a tag.
    public final synchronized void register(String key, String kind, String tag, Object value) {
        // Throws when four entries already exist or the key is taken; pointer snapshots in the
        // same map count toward the four.
        if (this.entries.size() < 4 && !this.entries.containsKey(key)) {
            Collection values = this.entries.values();
            if (!values.isEmpty()) {
                for (Object next : values) {
                    // A clash on either field is enough: an existing entry with the same tag but a
                    // different kind still throws DEVICE_TOOLS_BUSY.
                    if (!CommonUtils.objectsEqual(((ToolEntry) next).kind, kind) && !Boolean.valueOf(((ToolEntry) next).tag.equals(tag)).booleanValue()) {
                        continue;
                    }
                    throw new IllegalStateException("DEVICE_TOOLS_BUSY");
                }
            }
            this.entries.put(key, new ToolEntry(kind, tag, value));
            return;
        }
        throw new IllegalStateException("DEVICE_TOOLS_BUSY");
    }

    /**
     * Returns null for an unknown key.
     */
    public final synchronized Object getTool(String key) {
        ToolEntry toolEntry;
        toolEntry = (ToolEntry) this.entries.get(key);
        return toolEntry != null ? toolEntry.value : null;
    }

    /**
     * Returns the snapshot for the pointer, or reports through Logger3 and returns null. It fails
     * for an id outside [0, 2147483648), an empty group map, a pointer that is already down or
     * over ten entries, no snapshot for a non-DOWN event, or changed groups.
     */
    public final Map<String, Long> checkGesture(long pointerId, InputEvent2 event, LinkedHashMap<String, Long> groups) {
        if (0 > pointerId || pointerId >= 2147483648L ? true : false) {
            Logger3.requireFailed("INVALID_TOUCH");
            return null;
        } else if (groups.isEmpty()) {
            Logger3.requireFailed("INVALID_TOUCH");
            return null;
        } else {
            Map<String, Long> map;
            if (event == InputEvent2.DOWN) {
                // The limit of ten counts every entry in the shared map, tool entries included.
                if (!this.entries.containsKey(Long.valueOf(pointerId)) && this.entries.size() < 10) {
                    int size = groups.size();
                    if (size != 0) {
                        if (size != 1) {
                            // Copying keeps later changes to the caller's map out of the snapshot;
                            // a single group becomes an immutable singleton map.
                            map = new LinkedHashMap<>(groups);
                        } else {
                            Map.Entry<String, Long> entry = groups.entrySet().iterator().next();
                            map = Collections.singletonMap(entry.getKey(), entry.getValue());
                            map.getClass();
                        }
                    } else {
                        map = EmptyMap.INSTANCE;
                    }
                    LinkedHashMap pointers = this.entries;
                    Long value = pointerId;
                    pointers.put(value, map);
                } else {
                    Logger3.checkFailed("POINTER_LIMIT");
                    return null;
                }
            } else {
                // Non-DOWN events only read the snapshot and never remove it.
                map = (Map<String, Long>) this.entries.get(pointerId);
                if (map == null) {
                    Logger3.checkFailed("STALE_GESTURE");
                    return null;
                }
            }
            // The groups seen at DOWN must still match the current ones.
            if (!map.isEmpty()) {
                // For example, a snapshot {a=5} passes against {a=5, b=7}, because extra groups
                // are ignored. It fails when a is 6 or missing.
                for (Map.Entry<String, Long> groupEntry : map.entrySet()) {
                    String str = (String) groupEntry.getKey();
                    long longValue = ((Number) groupEntry.getValue()).longValue();
                    Long l = (Long) groups.get(str);
                    if (l == null || l.longValue() != longValue) {
                        Logger3.checkFailed("GROUP_GEOMETRY_CHANGED");
                        return null;
                    }
                }
            }
            return map;
        }
    }

    /**
     * Removes only when the stored value is the same instance, so a holder of an older value
     * cannot drop a newer registration under the same key.
     */
    public final synchronized void release(Object value, String key) {
        ToolEntry toolEntry = (ToolEntry) this.entries.get(key);
        if ((toolEntry != null ? toolEntry.value : null) == value) {
            this.entries.remove(key);
        }
    }

    /**
     * Counts pointer snapshots as well as tools.
     */
    public final synchronized int count() {
        return this.entries.size();
    }

    /**
     * Builds a new list of the values in map order while holding the lock.
     */
    public final synchronized ArrayList<Object> toolList() {
        Collection values;
        values = this.entries.values();
        ArrayList<Object> arrayList = new ArrayList<>(CollectionUtils.sizeOrDefault(values));
        Iterator it = values.iterator();
        while (it.hasNext()) {
            arrayList.add(((ToolEntry) it.next()).value);
        }
        return arrayList;
    }
}
