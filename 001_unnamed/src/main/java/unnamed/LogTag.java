package unnamed;

import com.typesafe.config.ConfigOrigin;
import com.typesafe.config.ConfigOriginFactory;

// Typesafe Config's ConfigOrigin (where a value came from) under the name the daemon uses
public final class LogTag {
    public final ConfigOrigin origin;

    public LogTag(ConfigOrigin origin) {
        this.origin = origin;
    }

    public static LogTag create(String description) {
        return new LogTag(ConfigOriginFactory.newSimple(description));
    }
}
