package unnamed;

/** Posted on the main handler after a wall frame is drawn: reports READY with the frame size while the stream is still current. */
public final class ReadyStateTask implements Runnable {
    public final CastWallSession session;
    public final long version;
    public final int width;
    public final int height;

    public ReadyStateTask(CastWallSession session, long version, int width, int height) {
        this.session = session;
        this.version = version;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        if (!session.stopRequested.get() && session.sessionState.isCurrent(version)) {
            session.notifyState(PreviewState.READY, Integer.valueOf(width), Integer.valueOf(height));
        }
    }
}
