package unnamed;

import java.util.ArrayList;
import java.util.List;

// ktor's ServerConfigBuilder: what the server config is built from
public final class ServerConfigBuilder {
    public final SwitchRunnable environment;
    public final ArrayList modules = new ArrayList();
    public List watchPaths;
    public String rootPath = "";
    public boolean developmentMode = DevMode.DEVELOPMENT;
    public FilteringService parentContext;

    public ServerConfigBuilder(SwitchRunnable environment) {
        this.environment = environment;
    }
}
