package unnamed;

/** Registered with a media's resources: closing it removes the session's posted callback (0 start timeout, 1 first-frame timeout). */
public final class CallbackRemover implements AutoCloseable {
    public final CastSession session;
    public final Runnable callback;
    public final int kind;

    public CallbackRemover(CastSession session, Runnable callback, int kind) {
        this.session = session;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void close() {
        session.handler.removeCallbacks(callback);
    }
}
