/*
 * Runs bounded shell commands over an ADB connection for a repair flow and tears everything down
 * once. Each runShell call opens a shell stream and registers it in openStreams. It reads to end
 * of stream while checking for cancellation, then returns the output decoded as UTF-8. A
 * single-thread scheduler runs a RepairSessionRunnable 20 seconds after construction. The closed
 * flag lets only the first close release the latch, cancel that task, stop the executor and close
 * the registered streams.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RepairSession implements AutoCloseable {
    public final AdbConnection connection;
    public final long timeoutMs;
    public final VcsClosedCheck controlCheck;
    public final VcsClosedCheck cancelCheck;
    public final DisplayParser commandLog;
    public final CloseableGroup openStreams = new CloseableGroup();
    public final AtomicBoolean closed = new AtomicBoolean(false);
    public final AtomicBoolean timedOut = new AtomicBoolean(false);
    public final CountDownLatch closeLatch = new CountDownLatch(1);
    public final ScheduledExecutorService timeoutExecutor = Executors.newSingleThreadScheduledExecutor(new NamedDaemonThreadFactory(2));
    public final ScheduledFuture<?> timeoutTask;

    public RepairSession(AdbConnection connection, long timeoutMs, VcsClosedCheck controlCheck, VcsClosedCheck cancelCheck, DisplayParser commandLog) {
        this.connection = connection;
        this.timeoutMs = timeoutMs;
        this.controlCheck = controlCheck;
        this.cancelCheck = cancelCheck;
        this.commandLog = commandLog;
        this.timeoutTask = timeoutExecutor.schedule(new RepairSessionRunnable(this, 0), 20L, TimeUnit.SECONDS);
    }

    /** Run a repair shell command and collect its output as UTF-8. */
    public static String runShell(RepairSession session, String command) throws IOException {
        session.checkCancelled();
        // Wraps the command in single quotes for sh -c.
        String quoted = "'" + StringExtensionsKt.replaceFirstOccurrences(command, "'", "'\"'\"'") + "'";
        CloseableGroup collection = session.openStreams;
        // The device-side timeout utility caps each command at 4 seconds, apart from the session's
        // own timer.
        AdbStream stream = session.connection.openStream("shell:".concat("/system/bin/timeout 4 /system/bin/sh -c " + quoted));
        collection.add(stream);
        String result;
        try {
            session.checkCancelled();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (true) {
                int count = stream.reader.read(buffer);
                if (count < 0) break;
                session.checkCancelled();
                // Output is capped at 65,536 bytes; a read that would pass the cap throws instead
                // of truncating, so 65,000 buffered plus 1,000 more fails.
                if (output.size() + count > 65_536) {
                    throw new IllegalStateException("REPAIR_RESPONSE_LIMIT");
                }
                output.write(buffer, 0, count);
            }
            result = output.toString("UTF-8");
        } catch (Throwable error) {
            BufferReader.closeFinally(stream, error);
            throw error;
        }
        BufferReader.closeFinally(stream, null);
        return result;
    }

    @Override
    public final void close() {
        // compareAndSet makes close idempotent and lets only one caller, even under concurrent
        // calls, run the teardown.
        if (!closed.compareAndSet(false, true)) return;
        closeLatch.countDown();
        timeoutTask.cancel(false);
        timeoutExecutor.shutdownNow();
        openStreams.close();
    }

    public final void checkCancelled() {
        // Returns only while the session is open and cancelCheck yields true; otherwise it calls
        // Logger3.fail with REPAIR_CANCELLED.
        if (!closed.get() && (Boolean) cancelCheck.invoke()) {
            return;
        }
        Logger3.fail("REPAIR_CANCELLED");
    }
}
