package unnamed;

import java.util.ArrayList;

/**
 * The input session of the preview wall: the wall session id it belongs to, its cast session, and
 * the callbacks waiting for it to close.
 */
public final class WallStream {
    public final Object sessionId;
    public final Object session;
    public boolean closing;
    public final Object closeCallbacks = new ArrayList();

    public WallStream(String sessionId, CastSession session) {
        this.sessionId = sessionId;
        this.session = session;
    }

    public final void stop(String reason) {
        ((CastSession) session).shutdown(reason);
    }
}
