package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;

/**
 * One NSD resolve, its result handled on the main thread: for a scan (connector set) through
 * DispatchTask2 kind 5, for the availability discoverer (discoverer set) as a service update of
 * its generation. A failure (for a scan, DiscoveryTask kind 1) frees the resolver for the next
 * queued service.
 */
public final class ResolveListener implements NsdManager.ResolveListener {
    public final NetworkScanner scanner;
    public final AdbConnector connector;
    public final String source;
    public final NsdDiscoverer discoverer;
    public final long generation;

    public ResolveListener(NetworkScanner scanner, AdbConnector connector, String source) {
        this.scanner = scanner;
        this.connector = connector;
        this.source = source;
        this.discoverer = null;
        this.generation = 0L;
    }

    public ResolveListener(NsdDiscoverer discoverer, long generation) {
        this.scanner = null;
        this.connector = null;
        this.source = null;
        this.discoverer = discoverer;
        this.generation = generation;
    }

    @Override
    public final void onServiceResolved(NsdServiceInfo serviceInfo) {
        if (this.connector != null) {
            ((Handler) this.scanner.links).post(new DispatchTask2(this.connector, serviceInfo, this.scanner, this.source, 5));
            return;
        }
        NsdDiscoverer discoverer = this.discoverer;
        long generation = this.generation;
        discoverer.handler.post(() -> {
            if (discoverer.generation == generation) {
                discoverer.resolving = false;
                NsdDiscoverer.onServiceInfoUpdated(discoverer, serviceInfo, generation);
                discoverer.resolveNext();
            }
        });
    }

    @Override
    public final void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
        if (this.connector != null) {
            ((Handler) this.scanner.links).post(new DiscoveryTask(this.connector, errorCode, 1));
            return;
        }
        NsdDiscoverer discoverer = this.discoverer;
        long generation = this.generation;
        discoverer.handler.post(() -> {
            if (discoverer.generation == generation) {
                discoverer.resolving = false;
                discoverer.resolveNext();
            }
        });
    }
}
