package unnamed;

/** Kind 1: the connection service let the session go, so the session fails. */
public final class ConnectionListener implements Job2 {
    public final CastSession session;
    public final int kind;

    public ConnectionListener(CastSession session, int kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        session.failSession("CONNECTION_FAILED");
        return kotlin.Unit.INSTANCE;
    }
}
