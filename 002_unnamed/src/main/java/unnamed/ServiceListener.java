package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;

/**
 * NSD discovery of one service type for a scan; found services are queued for resolving on the
 * main thread (TaskRunnable kind 25), tagged with the source service name.
 */
public final class ServiceListener implements NsdManager.DiscoveryListener {
    public final NetworkScanner scanner;
    public final AdbConnector connector;
    public final String source;

    public ServiceListener(NetworkScanner scanner, AdbConnector connector, String source) {
        this.scanner = scanner;
        this.connector = connector;
        this.source = source;
    }

    @Override
    public final void onDiscoveryStarted(String serviceType) {
    }

    @Override
    public final void onDiscoveryStopped(String serviceType) {
    }

    @Override
    public final void onStartDiscoveryFailed(String serviceType, int errorCode) {
        AdbConnector connector = this.connector;
        ((Handler) this.scanner.links).post(() -> {
            connector.discoveryListeners.remove(this);
            connector.reportError("MDNS_UNAVAILABLE");
        });
    }

    @Override
    public final void onStopDiscoveryFailed(String serviceType, int errorCode) {
    }

    @Override
    public final void onServiceFound(NsdServiceInfo serviceInfo) {
        ((Handler) this.scanner.links).post(new TaskRunnable(this.connector, this.source, serviceInfo, 25));
    }

    @Override
    public final void onServiceLost(NsdServiceInfo serviceInfo) {
    }
}
