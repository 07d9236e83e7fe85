package unnamed;

import io.ktor.server.engine.ApplicationEngine;
import io.ktor.server.engine.ApplicationEngineFactory;
import io.ktor.server.engine.EmbeddedServer;

// ktor's EmbeddedServer: the engine made by the factory from the server config
public final class EngineConnectorConfig {
    public final EmbeddedServer server;

    public EngineConnectorConfig(ServerConfigHolder serverConfig, ApplicationEngineFactory factory, ConnectorSetup engineConfig) {
        this.server = new EmbeddedServer(serverConfig.config, factory, engineConfig);
    }

    public final ApplicationEngine getEngine() {
        return this.server.getEngine();
    }

    public final EngineConnectorConfig start(boolean wait) {
        this.server.start(wait);
        return this;
    }

    public final void stop(long gracePeriodMillis, long timeoutMillis) {
        this.server.stop(gracePeriodMillis, timeoutMillis);
    }
}
