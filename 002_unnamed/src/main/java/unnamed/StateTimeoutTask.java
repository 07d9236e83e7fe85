package unnamed;

/**
 * Posted on the main handler when a wall session's pause reason changed: while that change is
 * still the latest, reports the state it leads to (SLEEPING, PROTECTED_CONTENT, else CONNECTING).
 */
public final class StateTimeoutTask implements Runnable {
    public final CastWallSession session;
    public final long version;
    public final int kind;

    public StateTimeoutTask(CastWallSession session, long version, int kind) {
        this.session = session;
        this.version = version;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (session.stopRequested.get() || session.sessionState.version != version) {
            return;
        }
        String reason = session.sessionState.pauseReason;
        PreviewState state = "TARGET_SLEEPING".equals(reason) ? PreviewState.SLEEPING
                : "PROTECTED_CONTENT".equals(reason) ? PreviewState.PROTECTED_CONTENT : PreviewState.CONNECTING;
        session.notifyState(state, null, null);
    }
}
