package unnamed;

/**
 * PreviewAvailability: one availability event of the discoverer: a service found or gone at ip:port, numbered from 1.
 */
public final class JournalRecord {
    public final long sequence;
    public final boolean found;
    public final String ip;
    public final Long port;
    public final String service;
    public final String identity;

    public JournalRecord(long sequence, boolean found, String ip, Long port, String service, String identity) {
        this.sequence = sequence;
        this.found = found;
        this.ip = ip;
        this.port = port;
        this.service = service;
        this.identity = identity;
    }

    @Override
    public String toString() {
        return "JournalRecord(sequence=" + this.sequence + ", found=" + this.found + ", ip=" + this.ip + ", port=" + this.port
                + ", service=" + this.service + ", identity=" + this.identity + ')';
    }
}
