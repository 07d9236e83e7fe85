package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** The entries of a map-backed config under a path, keys relative to it. */
public final class OrderedMap {
    public final LinkedHashMap map;
    public final String path;

    public OrderedMap(LinkedHashMap map, String path) {
        this.map = map;
        this.path = path;
    }

    public Map asMap() {
        LinkedHashMap result = new LinkedHashMap();
        String prefix = path.isEmpty() ? "" : path + ".";
        for (Object entry : map.entrySet()) {
            String key = (String) ((Map.Entry) entry).getKey();
            if (key.startsWith(prefix)) {
                result.put(key.substring(prefix.length()), ((Map.Entry) entry).getValue());
            }
        }
        return result;
    }
}
