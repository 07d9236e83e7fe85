package unnamed;

public final class DelayedPostRunnable implements Runnable {
    public final int kind;
    public final CastWallSession listener;
    public final long token;
    public final CastPreviewManager manager;

    public DelayedPostRunnable(CastWallSession listener, long token, CastPreviewManager manager, int kind) {
        this.kind = kind;
        this.listener = listener;
        this.token = token;
        this.manager = manager;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        CastPreviewManager manager = this.manager;
        long token = this.token;
        CastWallSession listener = this.listener;
        // Kind 0 reschedules the retry task, any other kind the timeout task
        switch (kind) {
            case 0:
                if (!listener.stopRequested.get() && listener.sessionState.isCurrent(token)) {
                    manager.mainHandler.postDelayed(listener.retryTask, 45000);
                    break;
                }
                break;
            default:
                if (!listener.stopRequested.get() && listener.sessionState.isCurrent(token)) {
                    manager.mainHandler.postDelayed(listener.timeoutTask, 8000);
                    break;
                }
                break;
        }
    }
}
