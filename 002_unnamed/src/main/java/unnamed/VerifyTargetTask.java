package unnamed;

import android.net.ConnectivityManager;

import kotlin.Unit;

/**
 * The file transfer worker (thread "cast-file-transfer"): connects to the device over ADB, checks
 * that the device answering is the one the transfer names (SHA-256 of its serial number and
 * Android id), and hands the connection to the transfer's job (upload or app action). Whatever the
 * outcome, the network callback and the timeout are removed, the transfer leaves the registry, the
 * connection closes, the last stage is reported and the result goes to onClose on the main thread.
 */
public final class VerifyTargetTask implements Runnable {
    public final CastGroupController controller;
    public final boolean hasNetworkCallback;
    public final NetworkListenerFour transfer;
    public final String host;
    public final long port;
    public final String deviceId;
    public final BodyFunction job;
    public final PreparedTransfer prepared;
    public final ConnectivityManager connectivityManager;
    public final NetworkWatcher networkCallback;
    public final StreamCloseTask timeoutTask;
    public final String transferId;
    public final ConnectionFactory onClose;

    public VerifyTargetTask(CastGroupController controller, boolean hasNetworkCallback, NetworkListenerFour transfer,
            String host, long port, String deviceId, BodyFunction job, PreparedTransfer prepared,
            ConnectivityManager connectivityManager, NetworkWatcher networkCallback, StreamCloseTask timeoutTask,
            String transferId, ConnectionFactory onClose) {
        this.controller = controller;
        this.hasNetworkCallback = hasNetworkCallback;
        this.transfer = transfer;
        this.host = host;
        this.port = port;
        this.deviceId = deviceId;
        this.job = job;
        this.prepared = prepared;
        this.connectivityManager = connectivityManager;
        this.networkCallback = networkCallback;
        this.timeoutTask = timeoutTask;
        this.transferId = transferId;
        this.onClose = onClose;
    }

    @Override
    public final void run() {
        NetworkListenerFour transfer = this.transfer;
        AdbConnection connection = null;
        Object result;
        try {
            int portNumber = (int) this.port;
            connection = DeviceUtils.getPairingStatus(controller.context, host, portNumber);
            // Stored streams close on cancel; the connection is closed below.
            transfer.checkOpen();
            connection.connect(host, portNumber, () -> {
                transfer.checkOpen();
                return Unit.INSTANCE;
            });
            transfer.checkOpen();
            String identity = Hashing.sha256Hex(connection.shell("getprop ro.serialno; settings get secure android_id"));
            // A different device behind the same address is refused.
            if (!identity.equals(this.deviceId)) {
                throw new IllegalStateException("TARGET_IDENTITY_CHANGED");
            }
            transfer.checkOpen();
            result = Results.constructor_impl(job.invoke(transfer, prepared, connection));
        } catch (Throwable error) {
            if (transfer.failureCode == null) {
                String message = error.getMessage();
                transfer.failureCode = message != null ? message : "TRANSFER_FAILED";
            }
            result = ErrorReporter.createFailure(error);
        }
        // Cleanup runs whatever the outcome; errors from unregistering are ignored.
        if (this.hasNetworkCallback) {
            try {
                this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
            } catch (Throwable ignored) {
            }
        }
        controller.mainHandler.removeCallbacks(this.timeoutTask);
        ((ToolRegistry) controller.activeGroup).release(transfer, this.transferId);
        if (connection != null) {
            connection.close();
        }
        transfer.updateStatus(Results.isSuccess_impl(result) ? "completed" : "failed");
        Object outcome = result;
        controller.mainHandler.post(() -> onClose.openConnection2(outcome));
    }
}
