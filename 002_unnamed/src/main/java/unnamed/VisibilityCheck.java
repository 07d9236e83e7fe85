package unnamed;

/**
 * Pause condition of a session: records whether the session may play in the background (kind 0,
 * the group view's visibility) or whether its surface is valid (kind 1) on the session tracker,
 * true when that changed the pause reason.
 */
public final class VisibilityCheck implements Job2 {
    public final CastSession session;
    public final boolean value;
    public final int kind;

    public VisibilityCheck(CastSession session, boolean value, int kind) {
        this.session = session;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        PlaybackState tracker = session.sessionTracker;
        return kind == 0 ? tracker.setBackgroundAllowed(value) : tracker.setSurfaceValid(value);
    }
}
