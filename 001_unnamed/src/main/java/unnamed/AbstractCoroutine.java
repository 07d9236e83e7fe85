package unnamed;

import com.typesafe.config.Config;

// a parsed Typesafe Config object under the name the daemon uses
public final class AbstractCoroutine {
    public final Config config;

    public AbstractCoroutine(Config config) {
        this.config = config;
    }
}
