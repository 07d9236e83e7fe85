package unnamed;

/**
 * One media run of a cast session (video, control and audio of one connection). id is the session
 * tracker version it was started under; what the run opens is registered with resources and
 * closed with it.
 */
public final class ValueTransformer implements AutoCloseable {
    public final long id;
    public final ControlRecoveryState playbackState = new ControlRecoveryState();
    public final ResourceCloser resources = new ResourceCloser();
    public volatile Runnable pendingRunnable;
    public volatile DelayedTask2 recoveryTask;

    public ValueTransformer(long id) {
        this.id = id;
    }

    @Override
    public final void close() {
        resources.close();
    }
}
