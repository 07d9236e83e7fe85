package unnamed;

import com.typesafe.config.Config;

// a parsed Typesafe Config object under the name the daemon uses
public final class ParsedConfig {
    public final Config config;

    public ParsedConfig(Config config) {
        this.config = config;
    }
}
