package unnamed;

import io.ktor.events.Events;
import io.ktor.server.application.ApplicationEnvironment;
import io.ktor.server.config.ApplicationConfig;

import org.slf4j.Logger;

// ktor's application environment (class loader, log, config, monitor)
public final class SwitchRunnable implements ApplicationEnvironment {
    public final ClassLoader classLoader;
    public final Logger2 log;
    public final HeaderMap config;
    public final Events monitor;

    public SwitchRunnable(ClassLoader classLoader, Logger2 log, HeaderMap config) {
        this.classLoader = classLoader;
        this.log = log;
        this.config = config;
        this.monitor = new Events();
    }

    @Override
    public ClassLoader getClassLoader() {
        return this.classLoader;
    }

    @Override
    public Logger getLog() {
        return this.log;
    }

    @Override
    public ApplicationConfig getConfig() {
        return this.config;
    }

    @Override
    public Events getMonitor() {
        return this.monitor;
    }
}
