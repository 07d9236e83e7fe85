/*
 * Runnable carrying a session, a media token and a kind code. When run, it performs one of five
 * checks against the session. Every kind except 0 acts only if the token is still the session's
 * current media, so a timer left over from earlier media does nothing.
 */
package unnamed;

public final class StartupWatchdog implements Runnable {
    public final int kind;
    public final CastSession castSession;
    public final ValueTransformer valueTransformer;

    public StartupWatchdog(CastSession castSession, ValueTransformer valueTransformer, int i) {
        this.kind = i;
        this.castSession = castSession;
        this.valueTransformer = valueTransformer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        ValueTransformer valueTransformer = this.valueTransformer;
        CastSession castSession = this.castSession;
        // kind selects which scheduled check runs
        switch (i) {
            case 0:
                // Kind 0 releases the media without checking whether it is still current.
                castSession.releaseMedia(valueTransformer);
                return;
            case 1:
                if (castSession.isCurrentMedia(valueTransformer)) {
                    castSession.failSession("STARTUP_TIMEOUT");
                    return;
                }
                return;
            case 2:
                if (castSession.isCurrentMedia(valueTransformer)) {
                    castSession.updateClipboardSync();
                    return;
                }
                return;
            case 3:
                // A first-frame timeout is reported only while the session has not become ready.
                if (castSession.isCurrentMedia(valueTransformer) && !castSession.sessionReady) {
                    castSession.failSession("FIRST_FRAME_TIMEOUT");
                    return;
                }
                return;
            default:
                // Any kind above 3 also requires the session to be visible before the first-frame
                // timeout fires.
                if (castSession.isCurrentMedia(valueTransformer) && castSession.visible && !castSession.sessionReady) {
                    castSession.failSession("FIRST_FRAME_TIMEOUT");
                    return;
                }
                return;
        }
    }
}
