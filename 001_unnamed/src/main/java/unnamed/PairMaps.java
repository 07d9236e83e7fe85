package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** A map from pairs, in their order (as kotlin.collections.mapOf). */
public final class PairMaps {
    private PairMaps() {
    }

    public static Map mapOf(Argument[] pairs) {
        LinkedHashMap map = new LinkedHashMap(ArgumentMaps.capacityFor(pairs.length));
        for (Argument pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
