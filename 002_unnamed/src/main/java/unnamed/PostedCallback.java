package unnamed;

/**
 * Posted by a stream's decoder callback when decoding failed: a stream still on that decoder
 * generation, frame sink and packet epoch fails with APPLE_VIDEO_DECODER.
 */
public final class PostedCallback implements Runnable {
    public final int generation;
    public final CastStreamSession session;
    public final SerialExecutor sink;
    public final AppleDecodePacket packet;
    public final int kind;

    public PostedCallback(int generation, CastStreamSession session, SerialExecutor sink, AppleDecodePacket packet, int kind) {
        this.generation = generation;
        this.session = session;
        this.sink = sink;
        this.packet = packet;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (CastStreamSession.isCurrentSession(this.session, this.sink, this.packet, this.generation)) {
            this.session.reportFailure("APPLE_VIDEO_DECODER");
        }
    }
}
