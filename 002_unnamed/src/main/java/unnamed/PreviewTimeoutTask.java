/*
 * Runnable whose kind selects one action on a CastWallSession: releasing it, stopping it plainly,
 * announcing the awaiting-authorization state, or stopping with a startup or frame timeout code
 * when no stream is active.
 */
package unnamed;

public final class PreviewTimeoutTask implements Runnable {

    public final int kind;
    public final CastWallSession target;

    public PreviewTimeoutTask(CastWallSession target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int currentKind = this.kind;
        CastWallSession castWallSession = this.target;
        switch (currentKind) {
            case 0:
                castWallSession.release();
                return;
            case 1:
                castWallSession.stop(null, new ClassLoaderAction(22));
                return;
            case 2:
                // The flag read is stopRequested, so the awaiting-authorization state is announced
                // only when no stop has been requested.
                boolean isRunning = castWallSession.stopRequested.get();
                if (!isRunning) {
                    castWallSession.notifyState(PreviewState.AWAITING_AUTHORIZATION, null, null);
                    return;
                }
                return;
            case 3:
                // Kind 3 and any other kind differ only in the reason code,
                // PREVIEW_STARTUP_TIMEOUT versus PREVIEW_FRAME_TIMEOUT. Both do nothing once a
                // stream is active.
                boolean hasActiveStream = castWallSession.hasActiveStream();
                if (!hasActiveStream) {
                    castWallSession.stop("PREVIEW_STARTUP_TIMEOUT", new ClassLoaderAction(17));
                }
                return;
            default:
                boolean hasActiveStream2 = castWallSession.hasActiveStream();
                if (!hasActiveStream2) {
                    castWallSession.stop("PREVIEW_FRAME_TIMEOUT", new ClassLoaderAction(19));
                    return;
                }
                return;
        }
    }
}
