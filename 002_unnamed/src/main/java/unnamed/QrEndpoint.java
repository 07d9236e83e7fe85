package unnamed;

/**
 * A resolved adb service: its instance name, port and IPv4 host.
 */
public final class QrEndpoint {
    public final String name;
    public final int port;
    public final String host;

    public QrEndpoint(String name, int port, String host) {
        this.name = name;
        this.port = port;
        this.host = host;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof QrEndpoint)) {
            return false;
        }
        QrEndpoint other = (QrEndpoint) o;
        return this.name.equals(other.name) && this.port == other.port && this.host.equals(other.host);
    }

    @Override
    public int hashCode() {
        return (this.name.hashCode() * 31 + this.port) * 31 + this.host.hashCode();
    }

    @Override
    public String toString() {
        return "QrEndpoint(name=" + this.name + ", port=" + this.port + ", host=" + this.host + ')';
    }
}
