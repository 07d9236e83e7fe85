package unnamed;

import io.ktor.server.engine.EngineConnectorBuilder;

// ktor's EngineConnectorBuilder (an HTTP connector: host and port)
public final class DevMetricsCmd extends EngineConnectorBuilder implements PathTemplate2 {
}
