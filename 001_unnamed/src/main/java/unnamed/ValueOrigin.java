package unnamed;

import com.typesafe.config.ConfigOrigin;

/** Where a config value came from. */
public final class ValueOrigin {
    public final ConfigOrigin origin;

    public ValueOrigin(ConfigOrigin origin) {
        this.origin = origin;
    }

    public String description() {
        return origin.description();
    }
}
