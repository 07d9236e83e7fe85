package unnamed;

import android.os.Process;

/**
 * Sets its own thread priority when run, then hands off to the wrapped callback.
 */
public final class FontThread extends Thread {
    public final int priority = 10;

    public FontThread(Runnable callback) {
        super(callback, "fonts-androidx");
    }

    @Override
    public final void run() {
        // setThreadPriority affects the calling thread, so this must run on the new thread.
        Process.setThreadPriority(this.priority);
        super.run();
    }
}
