package unnamed;

import com.typesafe.config.ConfigParseOptions;

// Typesafe Config's ConfigParseOptions under the name the daemon uses
public final class SourceOrigin {
    public final ConfigParseOptions options;

    public SourceOrigin(int syntax, String originDescription, boolean allowMissing, Object includer, ClassLoader classLoader) {
        this(ConfigParseOptions.defaults().setOriginDescription(originDescription).setAllowMissing(allowMissing).setClassLoader(classLoader));
    }

    public SourceOrigin(ConfigParseOptions options) {
        this.options = options;
    }

    public SourceOrigin withDescription(String originDescription) {
        return new SourceOrigin(this.options.setOriginDescription(originDescription));
    }
}
