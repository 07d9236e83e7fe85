package unnamed;

/**
 * Timeouts of a receiver stream, posted on the host handler, picked by kind: 0 a sender announced
 * itself but started no video in time, which fails the stream with APPLE_STREAM_TIMEOUT; 1 a stop
 * sent to the helper was not confirmed within 3 seconds, so the stream is ended here (STOPPED) and
 * the stop requests waiting on it complete.
 */
public final class FrameTimeout implements Runnable {
    public final CastStreamSession session;
    public final int kind;

    public FrameTimeout(CastStreamSession session, int kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public final void run() {
        CastStreamSession session = this.session;
        AppleReceiver receiver = session.owner;
        if (receiver.sessions.get(session.cause) != session) {
            return;
        }
        if (this.kind == 0) {
            receiver.sessions.remove(session.cause);
            session.reportFailure("APPLE_STREAM_TIMEOUT");
            return;
        }
        receiver.sessions.remove(session.cause);
        session.stop(null);
    }
}
