/*
 * Tracks one video relay over an ADB connection. It keeps an active acknowledgement writer, a
 * pending video stream and a pending URL, each in an AtomicReference, plus two flags.
 * acknowledgeBytes credits the active writer under its monitor. close marks the session closed,
 * takes each reference once with getAndSet, and hands leftover stream and URL cleanup to a
 * background thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class VideoRelaySession implements AutoCloseable {
    public final AdbConnection config;
    public final Handler handler;
    public final ResourceCloser tasks;

    public final AtomicBoolean closed;
    public final AtomicBoolean cancelled;

    public final AtomicReference pendingVideo;
    public final AtomicReference pendingUrl;
    public final AtomicReference activeStream;

    public final CloseTask timeoutCallback;

    public VideoRelaySession(Context context, AdbConnection adbSession) {
        super();
        context.getClass();
        config = adbSession;
        tasks = new ResourceCloser();

        closed = new AtomicBoolean(false);
        cancelled = new AtomicBoolean(false);

        pendingVideo = new AtomicReference();
        handler = new Handler(Looper.getMainLooper());

        pendingUrl = new AtomicReference();
        activeStream = new AtomicReference();

        timeoutCallback = new CloseTask(this, 1);
    }

    /**
     * With no active writer the call does nothing. Otherwise a stopped writer throws CANCELLED
     * before the size is checked, only sizes from 1 to 8388608 pass, and a writer that is not
     * acknowledging is then left unchanged. Acknowledging 1000 bytes raises pending by 1012.
     */
    public final void acknowledgeBytes(int byteCount) throws IOException {
        VideoAckWriter stream = (VideoAckWriter) activeStream.get();
        if (stream == null) return;
        synchronized (stream) {
            if (stream.stopped) {
                throw new IOException("CANCELLED");
            }
            if (byteCount < 1 || byteCount > 8388608) {
                throw new IOException("INVALID_VIDEO_SIZE");
            }
            if (!stream.acknowledging) {
                return;
            }
            try {
                // each acknowledged chunk also counts 12 extra bytes
                stream.pending = Math.addExact(stream.pending, byteCount + 12L);
            } catch (ArithmeticException e) {
                throw new IOException("VIDEO_ACK_OVERFLOW", e);
            }
            // Wakes threads waiting on the stream's monitor for pending to grow.
            stream.notifyAll();
        }
    }

    @Override
    public final void close() {
        closed.set(true);
        // getAndSet(null) lets only one caller obtain each resource, so repeated or concurrent
        // close calls do not close it twice.
        VideoAckWriter activeStream = (VideoAckWriter) this.activeStream.getAndSet(null);
        if (activeStream != null) {
            activeStream.close();
        }

        // Removes the timeout callback if it is still queued on the main-thread handler.
        handler.removeCallbacks(timeoutCallback);

        tasks.close();
        AdbStream shellStream = (AdbStream) pendingVideo.getAndSet(null);
        String pendingUrl = (String) this.pendingUrl.getAndSet(null);
        if (shellStream == null && pendingUrl == null) return;

        // The daemon cleanup thread starts only when a stream or URL was left over. The
        // TaskRunnable built with code 20 gets this session, the URL and the stream.
        Thread thread = new Thread(new TaskRunnable(this, pendingUrl, shellStream, 20), "cast-video-relay-cleanup");
        thread.setDaemon(true);
        thread.start();
    }
}
