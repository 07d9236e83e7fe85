package unnamed;

/**
 * Posted when a stream's video format changed and a new decoder was made for it: for a stream
 * still on that decoder generation, the old crop is dropped and STREAMING is reported again, the
 * crop following once the new decoder renders.
 */
public final class FormatChangeTask implements Runnable {
    public final int generation;
    public final AppleReceiverManager manager;
    public final AppleDecodePacket packet;
    public final SerialExecutor sink;
    public final CastStreamSession session;

    public FormatChangeTask(int generation, AppleReceiverManager manager, AppleDecodePacket packet, SerialExecutor sink, CastStreamSession session) {
        this.generation = generation;
        this.manager = manager;
        this.packet = packet;
        this.sink = sink;
        this.session = session;
    }

    @Override
    public final void run() {
        CastStreamSession session = this.session;
        if (!CastStreamSession.isCurrentSession(session, this.sink, this.packet, this.generation)) {
            return;
        }
        session.cropInfo = null;
        session.reportState(PageKind.STREAMING, null);
    }
}
