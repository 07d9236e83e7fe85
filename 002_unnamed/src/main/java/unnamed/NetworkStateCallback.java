/*
 * Relays connectivity changes to the discoverer's Handler instead of acting on the callback
 * thread. Availability posts a NetworkChangeTask of kind 1 and loss posts one of kind 0, each
 * carrying the network and the requestId this callback was built with.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final long requestId;
    public final NsdDiscoverer discoverer;

    public NetworkStateCallback(NsdDiscoverer discoverer, long requestId) {
        this.discoverer = discoverer;
        this.requestId = requestId;
    }

    @Override
    public final void onAvailable(Network network) {
        NsdDiscoverer discoverer = this.discoverer;
        discoverer.handler.post(new NetworkChangeTask(discoverer, this.requestId, network, 1));
    }

    @Override
    public final void onLost(Network network) {
        NsdDiscoverer discoverer = this.discoverer;
        discoverer.handler.post(new NetworkChangeTask(discoverer, this.requestId, network, 0));
    }
}
