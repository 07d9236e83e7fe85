package unnamed;

/**
 * The verified connection a QR pairing ends with: the device's host and connect port, and the
 * session opened to it.
 */
public final class ConnectionResult {
    public final String host;
    public final int port;
    public final PairingResult session;

    public ConnectionResult(String host, int port, PairingResult session) {
        this.host = host;
        this.port = port;
        this.session = session;
    }
}
