package unnamed;

/**
 * A wall session's pause condition: records whether the target is awake and shows protected
 * content on the session's state, only while the state is still at the given version (any version
 * when null); true when that changed the pause reason.
 */
public final class PauseCondition implements Job2 {
    public final Long version;
    public final CastWallSession session;
    public final boolean awake;
    public final boolean secure;

    public PauseCondition(Long version, CastWallSession session, boolean awake, boolean secure) {
        this.version = version;
        this.session = session;
        this.awake = awake;
        this.secure = secure;
    }

    @Override
    public final Object invoke() {
        PlaybackState state = session.sessionState;
        if (version != null && version.longValue() != state.version) {
            return Boolean.FALSE;
        }
        return Boolean.valueOf(state.setTargetState(awake, secure));
    }
}
