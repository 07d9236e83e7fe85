package unnamed;

/**
 * Posted when the decoder of a receiver stream could not be set up for a new format: a stream that
 * is still on the same decoder generation and frame sink fails with APPLE_VIDEO_DECODER.
 */
public final class ConfigureFailedTask implements Runnable {
    public final int generation;
    public final CastStreamSession session;
    public final Object sink;
    public final Object event;
    public final int kind;

    public ConfigureFailedTask(int generation, CastStreamSession session, Object sink, Object event, int kind) {
        this.generation = generation;
        this.session = session;
        this.sink = sink;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public final void run() {
        CastStreamSession session = this.session;
        if (session.released || session.generation != this.generation || session.frameSink != this.sink) {
            return;
        }
        session.reportFailure("APPLE_VIDEO_DECODER");
    }
}
