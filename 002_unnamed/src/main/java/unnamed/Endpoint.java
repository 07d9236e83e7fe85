package unnamed;

/**
 * One service instance found by mDNS: its IPv4 host and port, the instance name, and the bare
 * service name (for example "adb-tls-connect").
 */
public final class Endpoint {
    public final String host;
    public final int port;
    public final String name;
    public final String service;

    public Endpoint(String host, int port, String name, String service) {
        this.host = host;
        this.port = port;
        this.name = name;
        this.service = service;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Endpoint)) {
            return false;
        }
        Endpoint other = (Endpoint) o;
        return this.host.equals(other.host) && this.port == other.port && this.name.equals(other.name) && this.service.equals(other.service);
    }

    @Override
    public int hashCode() {
        return ((this.host.hashCode() * 31 + this.port) * 31 + this.name.hashCode()) * 31 + this.service.hashCode();
    }

    @Override
    public String toString() {
        return "Endpoint(host=" + this.host + ", port=" + this.port + ", name=" + this.name + ", service=" + this.service + ')';
    }
}
