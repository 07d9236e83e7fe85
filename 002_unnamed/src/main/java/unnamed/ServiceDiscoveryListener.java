/*
 * Forwards service-discovery callbacks for one discovery request to its NsdDiscoverer. Found and
 * lost services are posted as NsdTask jobs on the host's handler, tagged with this listener's
 * request id, so they run on that handler's thread rather than the platform's callback thread.
 * Start, stop and failure callbacks only check their argument for null.
 */
package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

public final class ServiceDiscoveryListener implements NsdManager.DiscoveryListener {
    public final NsdDiscoverer host;
    public final long requestId;

    public ServiceDiscoveryListener(NsdDiscoverer host, long requestId) {
        this.host = host;
        this.requestId = requestId;
    }

    @Override // android.net.nsd.NsdManager.DiscoveryListener
    public void onDiscoveryStarted(String serviceType) {
        serviceType.getClass();
    }

    @Override // android.net.nsd.NsdManager.DiscoveryListener
    public void onStartDiscoveryFailed(String serviceType, int errorCode) {
        serviceType.getClass();
    }

    @Override // android.net.nsd.NsdManager.DiscoveryListener
    public void onStopDiscoveryFailed(String serviceType, int errorCode) {
        serviceType.getClass();
    }

    @Override // android.net.nsd.NsdManager.DiscoveryListener
    public void onDiscoveryStopped(String str) {
        str.getClass();
    }

    @Override // android.net.nsd.NsdManager.DiscoveryListener
    public void onServiceFound(NsdServiceInfo serviceInfo) {
        serviceInfo.getClass();
        NsdDiscoverer host = this.host;
        // The trailing 1 selects the found-service path of NsdTask.
        host.handler.post(new NsdTask(host, requestId, serviceInfo, 1));
    }

    @Override // android.net.nsd.NsdManager.DiscoveryListener
    public void onServiceLost(NsdServiceInfo serviceInfo) {
        serviceInfo.getClass();
        NsdDiscoverer host = this.host;
        // The lost-service task receives this listener itself instead of a mode number, which
        // selects a different NsdTask constructor.
        host.handler.post(new NsdTask(host, requestId, serviceInfo, this));
    }
}
