package unnamed;

import io.ktor.server.application.ServerConfig;

import java.util.List;

// ktor's ServerConfig (environment, modules, watch paths, root path, development mode, parent context)
public final class FileTreeWalker {
    public final ServerConfig config;

    public FileTreeWalker(SwitchRunnable environment, List modules, List watchPaths, String rootPath, boolean developmentMode, FilteringService parentContext) {
        this.config = new ServerConfig(environment, modules, watchPaths, rootPath, developmentMode, parentContext);
    }
}
