package unnamed;

/**
 * A preview's worker thread, by the argument order:
 * (CastWallSession, CastPreviewManager) "cast-wall-cleanup", run by CastWallSession.stop(): closes
 * the stream socket, the VCS client and the ADB connection (each failure only reported), then
 * posts release() (PreviewTimeoutTask kind 0) to the main thread, which frees the texture, sends
 * the last event and answers the waiting callbacks;
 * (CastPreviewManager, CastWallSession) "cast-vcs-preview", started by startPreview(): the connect
 * steps are not shown by any caller, so it does nothing and the 45 s startup timeout stops the
 * preview.
 */
public final class ConnectionTask implements Runnable {
    public final CastWallSession session;
    public final CastPreviewManager host;
    public final boolean cleanup;

    public ConnectionTask(CastWallSession session, CastPreviewManager host) {
        this.session = session;
        this.host = host;
        this.cleanup = true;
    }

    public ConnectionTask(CastPreviewManager host, CastWallSession session) {
        this.session = session;
        this.host = host;
        this.cleanup = false;
    }

    @Override
    public final void run() {
        if (!this.cleanup) {
            return;
        }
        CastWallSession session = this.session;
        AutoCloseable[] resources = {session.connection, session.channel, session.scheduler};
        session.connection = null;
        session.channel = null;
        session.scheduler = null;
        for (AutoCloseable resource : resources) {
            if (resource == null) {
                continue;
            }
            try {
                resource.close();
            } catch (Throwable t) {
                ErrorReporter.reportError(t);
            }
        }
        this.host.mainHandler.post(new PreviewTimeoutTask(session, 0));
    }
}
