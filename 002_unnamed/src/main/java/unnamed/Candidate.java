/*
 * Holds a host, port and identity as a value: two candidates are equal when all three fields
 * match, and hashCode and toString draw on the same three fields.
 */
package unnamed;

public final class Candidate {
    public final String host;
    public final int port;
    public final String identity;

    public Candidate(String host, int port, String identity) {
        this.host = host;
        this.port = port;
        this.identity = identity;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Candidate) {
                Candidate other = (Candidate) o;
                if (host.equals(other.host) && port == other.port && identity.equals(other.identity)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The host hash times 31 goes with the port through ErrorReporter.mixHash, and the
        // identity hash is added to that result.
        int result = host.hashCode() * 31;
        int mixed = ErrorReporter.mixHash(port, result, 31);
        return identity.hashCode() + mixed;
    }

    @Override
    public final String toString() {
        return ErrorReporter.appendAndBuild(new StringBuilder("Candidate(host=").append(host).append(", port=").append(port)
                .append(", identity="), identity, ")");
    }
}
