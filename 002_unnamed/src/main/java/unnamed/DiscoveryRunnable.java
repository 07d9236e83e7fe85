package unnamed;

/**
 * Work on a DiscoveryClient's thread: kind 1 starts discovery, kind 2 stops waiting for the
 * expected connect service, kind 3 reports that discovery could not start.
 */
public final class DiscoveryRunnable implements Runnable {
    public final DiscoveryClient client;
    public final int kind;

    public DiscoveryRunnable(DiscoveryClient client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public final void run() {
        DiscoveryClient client = this.client;
        switch (this.kind) {
            case 1:
                client.start();
                return;
            case 2:
                client.expectedConnect = null;
                return;
            default:
                client.fail("QR_DISCOVERY_FAILED");
                return;
        }
    }
}
