package unnamed;

import java.util.concurrent.Executor;

/**
 * The executor of a discoverer's NSD service-info callbacks: they run on its handler's thread.
 */
public final class ServiceInfoCallback implements Executor {
    public final NsdDiscoverer discoverer;

    public ServiceInfoCallback(NsdDiscoverer discoverer) {
        this.discoverer = discoverer;
    }

    @Override
    public final void execute(Runnable command) {
        this.discoverer.handler.post(command);
    }
}
