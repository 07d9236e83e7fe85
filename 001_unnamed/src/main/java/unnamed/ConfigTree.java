package unnamed;

import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

// a Typesafe Config tree under the name the daemon uses
public final class ConfigTree {
    public final Config config;

    public ConfigTree(Config config) {
        this.config = config;
    }

    // a tree from dotted paths and their values, all from one origin
    public static ConfigTree fromEntries(LogTag origin, Set<Map.Entry> entries) {
        HashMap map = new HashMap();
        for (Map.Entry entry : entries) {
            map.put(entry.getKey(), entry.getValue());
        }
        return new ConfigTree(ConfigFactory.parseMap(map, origin.origin.description()));
    }
}
