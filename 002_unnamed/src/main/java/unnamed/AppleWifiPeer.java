/*
 * Immutable value holder for a peer's port, id, name and host. equals, hashCode and toString all
 * use the same four fields.
 */
package unnamed;

public final class AppleWifiPeer {
    public final long port;
    public final String id;
    public final String name;
    public final String host;

    public AppleWifiPeer(long port, String id, String name, String host) {
        this.id = id;
        this.name = name;
        this.host = host;
        this.port = port;
    }

    @Override
    public final boolean equals(Object other) {
        // Only an object whose runtime class is exactly AppleWifiPeer can be equal; null or any
        // other class gives false.
        if (other != null && other.getClass().equals(AppleWifiPeer.class)) {
            // The same reference is equal at once; otherwise the four fields are compared one by
            // one, and the first mismatch returns false.
            if (this != other) {
                AppleWifiPeer peer = (AppleWifiPeer) other;
                if (!ObjectHelpers.areEqual(id, peer.id) || !ObjectHelpers.areEqual(name, peer.name)
                        || !ObjectHelpers.areEqual(host, peer.host) || !ObjectHelpers.areEqual(port, peer.port)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts from the class's hash, then folds in id, name, host and port in that order,
        // multiplying by 31 before each field is added.
        int result = AppleWifiPeer.class.hashCode() * 31;
        int withId = (ObjectHelpers.hashOf(id) + result) * 31;
        int withName = (ObjectHelpers.hashOf(name) + withId) * 31;
        int withHost = (ObjectHelpers.hashOf(host) + withName) * 31;
        return ObjectHelpers.hashOf(port) + withHost;
    }

    @Override
    public final String toString() {
        // Output looks like AppleWifiPeer(id=a, name=b, host=c, port=5).
        return ErrorReporter.builderOf("AppleWifiPeer(id=", id, ", name=", name, ", host=").append(host).append(", port=").append(port)
                .append(")").toString();
    }
}
