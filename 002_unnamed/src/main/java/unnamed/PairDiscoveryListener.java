/*
 * Receives NSD discovery callbacks for one discovery run and moves the work onto the host's
 * handler. Found and lost services become PairingDiscoveryTask posts with modes 1 and 0 and this
 * listener's pairing flag, and a failed start posts DiscoveryRunnable with 3. A run that starts
 * after the host was stopped is stopped at once.
 */
package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

import kotlin.Unit;

public final class PairDiscoveryListener implements NsdManager.DiscoveryListener {
    public final DiscoveryClient discoveryHost;
    public final boolean pairing;

    public PairDiscoveryListener(DiscoveryClient discoveryClient, boolean pairing) {
        this.discoveryHost = discoveryClient;
        this.pairing = pairing;
    }

    @Override
    public final void onDiscoveryStarted(String str) {
        // getClass() here only throws NullPointerException on a null argument.
        str.getClass();
        if (this.discoveryHost.debugListener != null) {
            Log.i("VmosPairDiscovery", "stage=started pairing=" + this.pairing);
        }
        // Discovery may have been stopped before it finished starting.
        if (this.discoveryHost.stopped.get()) {
            // A failure to stop discovery is caught and discarded.
            try {
                this.discoveryHost.nsdManager.stopServiceDiscovery(this);
                Results.constructor_impl(Unit.INSTANCE);
            } catch (Throwable th) {
                ErrorReporter.toFailure(th);
            }
        }
    }

    @Override
    public final void onDiscoveryStopped(String str) {
        str.getClass();
    }

    @Override
    public final void onServiceFound(NsdServiceInfo nsdServiceInfo) {
        nsdServiceInfo.getClass();
        // Posting keeps service handling on the host's handler thread, in callback order.
        this.discoveryHost.handler.post(new PairingDiscoveryTask(this.discoveryHost, this.pairing, nsdServiceInfo, 1));
    }

    @Override
    public final void onServiceLost(NsdServiceInfo nsdServiceInfo) {
        nsdServiceInfo.getClass();
        this.discoveryHost.handler.post(new PairingDiscoveryTask(this.discoveryHost, this.pairing, nsdServiceInfo, 0));
    }

    @Override
    public final void onStartDiscoveryFailed(String str, int i) {
        str.getClass();
        this.discoveryHost.handler.post(new DiscoveryRunnable(this.discoveryHost, 3));
    }

    @Override
    public final void onStopDiscoveryFailed(String str, int i) {
        str.getClass();
    }
}
