/*
 * Immutable value holding a name, a host and a ttl. Equality, hashing and the text form all use
 * all three fields.
 */
package unnamed;

public final class ServiceAddress {

    /**
     * The constructor takes ttl first, even though the fields and toString put it last.
     */
    public ServiceAddress(final long ttl, final String name, final String host) {
        this.name = name;
        this.host = host;
        this.ttl = ttl;
    }

    public final String name;

    public final String host;

    public final long ttl;

    /**
     * name and host must not be null, because equals and hashCode call methods on them directly.
     */
    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }

        return other instanceof ServiceAddress
                && name.equals(((ServiceAddress) other).name)
                && host.equals(((ServiceAddress) other).host)
                && ttl == (((ServiceAddress) other).ttl);
    }

    @Override
    public final int hashCode() {
        int result = name.hashCode();
        result = (31 * result) + host.hashCode();
        // Long.hashCode folds the 64-bit ttl into 32 bits by XORing its two halves.
        result = (31 * result) + Long.hashCode(ttl);

        return result;
    }

    @Override
    public final String toString() {
        return "Address(name=" + name + ", host=" + host + ", ttl=" + ttl + ")";
    }
}
