package unnamed;

import io.ktor.server.config.ApplicationConfig;

// ktor's ApplicationConfig under the name the daemon uses
public interface HeaderMap extends ApplicationConfig {
}
