package unnamed;

import io.ktor.server.config.MapApplicationConfig;

// ktor's MapApplicationConfig under the name the daemon uses
public final class MutableHeaderMap extends MapApplicationConfig implements HeaderMap {
}
