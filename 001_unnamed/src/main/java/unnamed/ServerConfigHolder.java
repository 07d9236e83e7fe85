package unnamed;

import io.ktor.server.application.ServerConfig;

import java.util.List;

// ktor's ServerConfig (environment, modules, watch paths, root path, development mode, parent context)
public final class ServerConfigHolder {
    public final ServerConfig config;

    public ServerConfigHolder(SwitchRunnable environment, List modules, List watchPaths, String rootPath, boolean developmentMode, FilteringService parentContext) {
        this.config = new ServerConfig(environment, modules, watchPaths, rootPath, developmentMode, parentContext);
    }
}
