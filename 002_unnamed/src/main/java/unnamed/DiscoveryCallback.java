package unnamed;

import android.os.Handler;

import kotlin.Unit;

/**
 * Callbacks of one scan (AdbConnector). Kind 0 gets a host that answered the sweep, kind 1 the
 * number of hosts probed so far, both on a worker thread and handed to the main thread; kind 2
 * gets an endpoint found by the app's own mDNS query, on the main thread.
 */
public final class DiscoveryCallback implements Handle {
    public final int kind;
    public final NetworkScanner scanner;
    public final AdbConnector connector;

    public DiscoveryCallback(NetworkScanner scanner, AdbConnector connector, int kind) {
        this.kind = kind;
        this.scanner = scanner;
        this.connector = connector;
    }

    public DiscoveryCallback(AdbConnector connector, NetworkScanner scanner) {
        this(scanner, connector, 2);
    }

    @Override
    public final Object invoke(Object value) {
        AdbConnector connector = this.connector;
        switch (this.kind) {
            case 0: {
                String host = (String) value;
                ((Handler) this.scanner.links).post(() -> {
                    if (!connector.blocked) {
                        // Mask 13 sends SCANNING with this hit and no error or code.
                        AdbConnector.emit(connector, null, new ScanHit(host, connector.parallelism, "scan", null, "adb", null, null), null, null, 13);
                    }
                });
                return Unit.INSTANCE;
            }
            case 1: {
                ((Handler) this.scanner.links).post(new DiscoveryTask(connector, ((Number) value).intValue(), 0));
                return Unit.INSTANCE;
            }
            default: {
                Endpoint endpoint = (Endpoint) value;
                if (!connector.blocked && !connector.mdnsFinished) {
                    String key = endpoint.service + ":" + endpoint.host + ":" + endpoint.port;
                    // Each endpoint is reported once per scan, and at most 128 of them.
                    if (connector.seenServices.size() < 128 && connector.seenServices.add(key)) {
                        AdbConnector.emit(connector, null, new ScanHit(endpoint.host, endpoint.port, "mdns", endpoint.name, endpoint.service, null, null), null, null, 13);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
