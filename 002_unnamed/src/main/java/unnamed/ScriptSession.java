/*
 * Tracks one named script run shared between threads. A waiter blocks on startedLatch. complete
 * records the result once, releases that latch and closes any attached ADB connection.
 * throwIfCancelled aborts further work once completion has happened.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ScriptSession {
    public final String name;
    public final CountDownLatch startedLatch;
    public final CountDownLatch doneLatch;
    public final AtomicBoolean completed;
    public volatile boolean cancelled;
    public volatile String result;
    public volatile AdbConnection connection;
    public volatile boolean dispatched;

    public ScriptSession(String str) {
        this.name = str;
        this.startedLatch = new CountDownLatch(1);
        this.doneLatch = new CountDownLatch(1);
        this.completed = new AtomicBoolean(false);
    }

    public final void complete(String str) {
        // compareAndSet lets only the first call win, so later calls leave the stored result
        // unchanged and do not close the connection again.
        if (this.completed.compareAndSet(false, true)) {
            this.result = str;
            this.startedLatch.countDown();
            // Reads the volatile field once, so the null check and close act on the same
            // connection.
            AdbConnection adbConnection = this.connection;
            if (adbConnection != null) {
                adbConnection.close();
            }
        }
    }

    public final void throwIfCancelled() {
        if (this.completed.get()) {
            throw Logger3.fail("SCRIPT_CANCELED");
        }
    }
}
