package unnamed;

import io.ktor.server.engine.EngineConnectorConfig;

// ktor's EngineConnectorConfig under the name the daemon uses
public interface PathTemplate2 extends EngineConnectorConfig {
}
