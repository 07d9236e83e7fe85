package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

/**
 * Cancellation flag shared between a running tool and the code stopping it. cancel closes whatever
 * stream and connection are set at that moment.
 */
public final class CancellableTool {
    public final CountDownLatch ready = new CountDownLatch(1);
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    public volatile String errorCode;
    public volatile VcsClient stream;
    public volatile boolean busy;
    public volatile boolean outcomeUnknown;
    public volatile AdbConnection connection;

    public CancellableTool(String reason) {
    }

    /**
     * Only the first call wins the compareAndSet, so errorCode is set once and closing runs at most
     * once. A failure closing the stream is reported and still lets the connection close.
     */
    public final void cancel(String reason) {
        if (this.cancelled.compareAndSet(false, true)) {
            this.errorCode = reason;
            // A cancel while a device request runs leaves its outcome unknown.
            this.outcomeUnknown = this.busy;
            try {
                var stream = this.stream;
                if (stream != null) stream.close();
                Results.constructor_impl(stream != null ? Unit.INSTANCE : null);
            } catch (Throwable e) {
                ErrorReporter.createFailure(e);
            }
            try {
                var connection = this.connection;
                if (connection != null) connection.close();
                Results.constructor_impl(connection != null ? Unit.INSTANCE : null);
            } catch (Throwable e) {
                ErrorReporter.createFailure(e);
            }
        }
    }

    public final void checkCancelled() {
        if (!this.cancelled.get()) return;
        ErrorLog.failState("TOOL_CANCELED");
    }

}
