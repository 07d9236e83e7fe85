package unnamed;

/**
 * One packet queued for the control channel: its bytes, the queue sequence it was offered under,
 * whether it is urgent, and whether it asks for the held-input bytes to be written instead.
 */
public final class WriteRequest {
    public final byte[] bytes;
    public final long sequence;
    public final boolean flag;
    public final boolean flushAll;

    public WriteRequest(byte[] bytes, long sequence, boolean flag, boolean flushAll) {
        this.bytes = bytes;
        this.sequence = sequence;
        this.flag = flag;
        this.flushAll = flushAll;
    }
}
