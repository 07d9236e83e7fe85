package unnamed;

import com.typesafe.config.ConfigResolveOptions;

/** Resolve options (Typesafe Config's ConfigResolveOptions). */
public final class DefaultValues {
    public final ConfigResolveOptions options;

    public DefaultValues(ConfigResolveOptions options) {
        this.options = options;
    }
}
