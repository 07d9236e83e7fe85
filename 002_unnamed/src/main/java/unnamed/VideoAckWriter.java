package unnamed;

import java.io.OutputStream;

/**
 * Acknowledges received video to the relay: the writer loop (SwitchRunnable kind 9) sends
 * "VFA1" and the cumulative byte count as a big-endian long whenever pending moves past sent.
 * VideoRelaySession.acknowledgeBytes raises pending; close stops the loop.
 */
public final class VideoAckWriter implements AutoCloseable {
    public final OutputStream output;
    public final Runnable onFailure;
    public final boolean acknowledging;
    public boolean stopped;
    public long pending;
    public long sent;

    public VideoAckWriter(OutputStream output, Runnable onFailure, boolean acknowledging) {
        this.output = output;
        this.onFailure = onFailure;
        this.acknowledging = acknowledging;
    }

    @Override
    public final synchronized void close() {
        stopped = true;
        notifyAll();
    }
}
