package unnamed;

import com.galtator.cast.control.service.ControlRuntimeLifetime;
import com.galtator.cast.daemon.Main;

/** The SERVE runtime's end once no lease holds it: out of the ledger, then control plane, HTTP server, leases, capture. */
public final class StartupTask implements Callback {
    public final Recorder runtime;
    public final Recorder controlPlane;
    public final Recorder server;
    public final DiskCache leases;
    public final ControlRuntimeLifetime lifetime;
    public final RuntimeRegistry registry;
    public final ScreencastConfig config;

    public StartupTask(Recorder runtime, Recorder controlPlane, Recorder server, DiskCache leases,
                       ControlRuntimeLifetime lifetime, RuntimeRegistry registry, ScreencastConfig config) {
        this.runtime = runtime;
        this.controlPlane = controlPlane;
        this.server = server;
        this.leases = leases;
        this.lifetime = lifetime;
        this.registry = registry;
        this.config = config;
    }

    @Override
    public Object invoke() {
        RuntimeIdentity identity = (RuntimeIdentity) runtime.value;
        try {
            if (identity != null) {
                registry.hasEntry(new Identity(config.protocolMajor, config.capabilityContract),
                        config.runtimeInstanceId, new ProcessIdentity(identity.pid, identity.startTicks));
            }
        } finally {
            Main.closeAll((AutoCloseable) controlPlane.value, (AutoCloseable) server.value, leases, lifetime);
        }
        System.out.println("vmoscast runtime stopping: no leases remain");
        return kotlin.Unit.INSTANCE;
    }
}
