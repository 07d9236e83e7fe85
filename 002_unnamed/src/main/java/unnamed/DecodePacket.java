package unnamed;

/** One video packet for the decoder: presentation time in microseconds, config flag, payload. */
public final class DecodePacket {
    public final long timestampUs;
    public final boolean keyFrame;
    public final byte[] data;

    public DecodePacket(long timestampUs, boolean keyFrame, byte[] data) {
        this.timestampUs = timestampUs;
        this.keyFrame = keyFrame;
        this.data = data;
    }
}
