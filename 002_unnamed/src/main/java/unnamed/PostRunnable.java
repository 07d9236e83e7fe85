/*
 * A Job2 that hands a preview session to a PreviewTimeoutTask on the manager's main Handler; the
 * constructor's argument order selects the task mode.
 */
package unnamed;

import kotlin.Unit;

public final class PostRunnable implements Job2 {
    public final int variant;
    public final CastWallSession session;
    public final CastPreviewManager manager;

    /**
     * Passing the manager first selects variant 1; the other constructor, with the session first,
     * selects variant 0.
     */
    public PostRunnable(CastPreviewManager manager, CastWallSession session) {
        this.variant = 1;
        this.manager = manager;
        this.session = session;
    }

    public PostRunnable(CastWallSession session, CastPreviewManager manager) {
        this.variant = 0;
        this.session = session;
        this.manager = manager;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // closed is set on the calling thread before the post, so it is already true when
                // the posted task runs.
                this.session.closed = true;
                this.manager.mainHandler.post((Runnable)new PreviewTimeoutTask(this.session, 2));
                return Unit.INSTANCE;

            default:
                this.manager.mainHandler.post((Runnable)new PreviewTimeoutTask(this.session, 1));
                return Unit.INSTANCE;
        }
    }
}
