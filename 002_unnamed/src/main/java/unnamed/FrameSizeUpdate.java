package unnamed;

/** Posted on the main handler after a preview frame is drawn: reports READY with the frame size while the session is open. */
public final class FrameSizeUpdate implements Runnable {
    public final CastPreviewSession session;
    public final int width;
    public final int height;

    public FrameSizeUpdate(CastPreviewSession session, int width, int height) {
        this.session = session;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        if (!session.closing.get()) {
            session.emitState(PreviewState.READY, Integer.valueOf(width), Integer.valueOf(height));
        }
    }
}
