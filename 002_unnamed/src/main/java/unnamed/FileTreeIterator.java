package unnamed;

/**
 * Pause condition after the target's screen state changed: records whether the target is awake
 * and shows protected content on the session tracker, true when that changed the pause reason.
 */
public final class FileTreeIterator implements Job2 {
    public final CastSession session;
    public final boolean awake;
    public final boolean protectedContent;

    public FileTreeIterator(CastSession session, boolean awake, boolean protectedContent) {
        this.session = session;
        this.awake = awake;
        this.protectedContent = protectedContent;
    }

    @Override
    public final Object invoke() {
        return session.sessionTracker.setTargetState(awake, protectedContent);
    }
}
