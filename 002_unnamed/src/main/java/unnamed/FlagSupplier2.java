package unnamed;

/**
 * A preview session's pause check for CastWallSession.pauseMedia. Kind 1: applies the control
 * activity as the session's background permission and answers whether the pause state changed.
 */
public final class FlagSupplier2 implements Job2 {
    public final CastWallSession session;
    public final boolean flag;
    public final int kind;

    public FlagSupplier2(CastWallSession session, boolean flag, int kind) {
        this.session = session;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return Boolean.valueOf(this.session.sessionState.setBackgroundAllowed(this.flag));
    }
}
