package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;

/** Kotlin stdlib's Iterable<Pair>.toMap, over KeyValue pairs, under the name this code calls. */
public final class AttributeMaps {
    private AttributeMaps() {
    }

    /** Later pairs with the same key replace earlier values; the map keeps first-insertion order. */
    public static Map toMap(Collection pairs) {
        if (pairs.isEmpty()) {
            return MapsKt.emptyMap();
        }
        if (pairs.size() == 1) {
            KeyValue pair = (KeyValue) pairs.iterator().next();
            return Collections.singletonMap(pair.first, pair.second);
        }
        LinkedHashMap map = new LinkedHashMap(MapsKt.mapCapacity(pairs.size()));
        for (Object item : pairs) {
            KeyValue pair = (KeyValue) item;
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
