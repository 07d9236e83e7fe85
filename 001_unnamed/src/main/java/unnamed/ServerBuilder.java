package unnamed;

// ktor's ApplicationEnvironmentBuilder: what the environment is built from
public final class ServerBuilder {
    public ClassLoader classLoader;
    public Logger2 log;
    public HeaderMap config;
}
