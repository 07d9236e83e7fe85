package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One running file transfer (push or pull of a file or an APK), registered in the controller's
 * tool registry under its transfer id. It reports its stage and byte count to
 * TransferFlutterApi.onTransferProgress, and cancel closes the streams in use at that moment.
 */
public final class NetworkListenerFour {
    public final CastGroupController controller;
    public final String transferId;
    public final String fileId;
    public final Long totalBytes;
    public final CountDownLatch latch = new CountDownLatch(1);
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    public final AtomicBoolean done = new AtomicBoolean(false);
    public volatile String failureCode;
    public volatile String status = "requested";
    public volatile long sentBytes;
    public volatile boolean installing;
    public volatile boolean installResultKnown;
    public volatile InputStream inputStream;
    public volatile OutputStream outputStream;

    public NetworkListenerFour(CastGroupController controller, String transferId, String fileId, Long totalBytes) {
        this.controller = controller;
        this.transferId = transferId;
        this.fileId = fileId;
        this.totalBytes = totalBytes;
    }

    /**
     * Only the first call sets the failure code; the open streams are closed so a blocked read or
     * write ends at once.
     */
    public final void cancel(String reason) {
        if (this.cancelled.compareAndSet(false, true)) {
            this.failureCode = reason;
            new StreamCloseTask(this, 1).run();
        }
    }

    public final void checkOpen() {
        if (!this.cancelled.get()) return;
        String code = this.failureCode;
        ErrorLog.failState(code != null ? code : "TRANSFER_CANCELED");
    }

    // Cumulative byte count of the current stage.
    public final void progress(long count) {
        this.sentBytes = count;
        updateStatus(this.status);
    }

    public final void clearProgress() {
        this.sentBytes = 0L;
    }

    /**
     * Sends the stage on the main thread. "completed" and "failed" end the transfer and release
     * anyone waiting for its cleanup.
     */
    public final void updateStatus(String status) {
        this.status = status;
        boolean end = "completed".equals(status) || "failed".equals(status);
        TransferProgress event = new TransferProgress(this.transferId, this.fileId, status, this.sentBytes, this.totalBytes, null, "failed".equals(status) ? this.failureCode : null);
        PigeonCallbackHandler events = (PigeonCallbackHandler) this.controller.auxiliary;
        this.controller.mainHandler.post(() -> events.openConnection2(event));
        if (end && this.done.compareAndSet(false, true)) {
            this.latch.countDown();
        }
    }
}
