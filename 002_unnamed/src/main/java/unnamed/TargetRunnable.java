package unnamed;

import kotlin.Unit;

/**
 * Shuts the group member's session down with a null code. Mode 0 reports failures to ErrorReporter, and
 * mode 1 lets them propagate.
 */
public final class TargetRunnable implements Runnable {

    public final int mode;
    public final SessionMember target;

    /**
     * entry is not stored. This constructor only selects mode 0.
     */
    public TargetRunnable(CastGroupController entry, SessionMember target) {
        this.mode = 0;
        this.target = target;
    }

    public TargetRunnable(SessionMember target) {
        this.mode = 1;
        this.target = (target);
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                try {
                    target.session.shutdown(null);
                    Results.constructor_impl(Unit.INSTANCE);
                } catch (Throwable error) {
                    ErrorReporter.createFailure(error);
                }
                break;
            case 1:
                target.session.shutdown(null);
                break;
        }
    }
}
