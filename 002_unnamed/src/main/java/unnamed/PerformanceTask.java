package unnamed;

/**
 * Posted on the main thread with a cast session's performance sample (kind 2): it reaches the
 * session's listener only while the media is current and the geometry it was measured on holds.
 */
public final class PerformanceTask implements Runnable {
    public final CastSession session;
    public final ValueTransformer media;
    public final long geometry;
    public final CastPerformance performance;
    public final int kind;

    public PerformanceTask(CastSession session, ValueTransformer media, long geometry, CastPerformance performance, int kind) {
        this.session = session;
        this.media = media;
        this.geometry = geometry;
        this.performance = performance;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (session.isCurrentMedia(media) && geometry == session.geometryVersion) {
            session.listener.onPerformance(performance);
        }
    }
}
