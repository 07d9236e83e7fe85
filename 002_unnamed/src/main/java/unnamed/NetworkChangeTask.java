package unnamed;

import android.net.Network;

/**
 * A change of the discoverer's Wi-Fi or Ethernet network, on its handler: when a network comes
 * up the adb-tls mDNS browse runs again for it, when one goes the browser is closed so the next
 * network starts a fresh one. Changes of an older generation are ignored.
 */
public final class NetworkChangeTask implements Runnable {
    public final NsdDiscoverer discoverer;
    public final long generation;
    public final Network network;
    public final int available;

    public NetworkChangeTask(NsdDiscoverer discoverer, long generation, Network network, int available) {
        this.discoverer = discoverer;
        this.generation = generation;
        this.network = network;
        this.available = available;
    }

    @Override
    public final void run() {
        NsdDiscoverer discoverer = this.discoverer;
        if (!discoverer.running || discoverer.generation != this.generation) {
            return;
        }
        if (this.available == 1) {
            discoverer.startAdbTlsBrowser(this.generation);
            return;
        }
        MdnsScanner browser = discoverer.browser;
        if (browser != null) {
            browser.close();
        }
        discoverer.browser = null;
    }
}
