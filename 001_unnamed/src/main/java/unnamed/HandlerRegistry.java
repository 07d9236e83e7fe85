package unnamed;

import java.util.ArrayList;

/** What a plugin's body registers while it installs (ktor's PluginBuilder): handlers by phase and hooks. */
public final class HandlerRegistry {
    public final AppPipeline pipeline;
    public final Object pluginConfig;
    public final Registry key;
    public final ArrayList callbacks = new ArrayList();
    public final ArrayList items = new ArrayList();
    public final ArrayList pending = new ArrayList();
    public final ArrayList subscribers = new ArrayList();
    public final ArrayList observers = new ArrayList();
    public final PhaseScope scope;

    public HandlerRegistry(AppPipeline pipeline, Object pluginConfig, Registry key) {
        this.pipeline = pipeline;
        this.pluginConfig = pluginConfig;
        this.key = key;
        this.scope = new PhaseScope(pipeline, pipeline);
    }
}
