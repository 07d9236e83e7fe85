/*
 * Runs one of two session teardown steps on whatever thread executes it, chosen by kind. Kind 0
 * releases the session's surface producer and publishes the final status. Every other kind calls
 * shutdown on the session.
 */
package unnamed;

public final class DisposeTask implements Runnable {
    public final int kind;
    public final CastSession session;
    public final String reason;

    public DisposeTask(CastSession session, String reason, int kind) {
        this.kind = kind;
        this.session = session;
        this.reason = reason;
    }

    @Override
    public final void run() {
        // Kind 0 does the surface cleanup below; any other value falls through to shutdown.
        switch (this.kind) {
            case 0: {
                /*
                 * Releases the surface producer. A failure is recorded on the session and
                 * reported as CLEANUP_FAILED; the status is published and the latch released
                 * in every case.
                 */
                StreamState2 state = StreamState2.FAILED;
                StreamState2 disconnected = StreamState2.DISCONNECTED;
                CastSession session = this.session;
                String reason = this.reason;
                try {
                    session.surfaceProducer.setCallback(null);
                    session.surfaceProducer.release();
                } catch (Exception e) {
                    // The flag lives on the session, so a failure recorded by an earlier step also
                    // forces FAILED below.
                    session.cleanupFailed = true;
                } finally {
                    // Example: reason null and no failure gives DISCONNECTED with reason null;
                    // reason "timeout" gives FAILED with "timeout"; any cleanup failure gives
                    // FAILED with "CLEANUP_FAILED".
                    boolean cleanDisconnect = reason == null && !session.cleanupFailed;
                    StreamState2 finalState =
                            cleanDisconnect ? disconnected : state;
                    String finalReason = session.cleanupFailed ? "CLEANUP_FAILED" : reason;
                    session.publishStatus(finalState, finalReason);
                    session.cleanupLatch.countDown();
                }
                return;
            }
            default:
                this.session.shutdown(this.reason);
        }
    }
}
