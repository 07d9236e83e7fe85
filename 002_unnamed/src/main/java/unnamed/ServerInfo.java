/*
 * Immutable value of a name, target, port, ttl and service, whose equality, hash and text form
 * each use all five fields.
 */
package unnamed;

public final class ServerInfo {
    public final String name;
    public final String target;
    public final int port;
    public final long ttl;
    public final String service;

    public ServerInfo(String name, String target, int port, long ttl, String service) {
        // Only name is null-checked here; equals and hashCode also dereference target and service.
        name.getClass();
        this.name = name;
        this.target = target;
        this.port = port;
        this.ttl = ttl;
        this.service = service;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ServerInfo) {
            ServerInfo other = (ServerInfo) obj;
            // Name is compared through CommonUtils.objectsEqual, the strings with equals, and port
            // and ttl by value.
            return CommonUtils.objectsEqual(this.name, other.name) && this.target.equals(other.target) && this.port == other.port && this.ttl == other.ttl && this.service.equals(other.service);
        }
        return false;
    }

    public final int hashCode() {
        // Combines name, target, port, ttl and service in that order using multiplier 31, so equal
        // values give equal hashes.
        int c = ErrorReporter.mixHash(this.port, (this.target.hashCode() + (this.name.hashCode() * 31)) * 31, 31);
        return this.service.hashCode() + (Long.hashCode(this.ttl) + c) * 31;
    }

    public final String toString() {
        StringBuilder n = ErrorReporter.builderOf("Server(name=", this.name, ", target=", this.target, ", port=");
        n.append(this.port);
        n.append(", ttl=");
        n.append(this.ttl);
        n.append(", service=");
        n.append(this.service);
        n.append(")");
        return n.toString();
    }
}
