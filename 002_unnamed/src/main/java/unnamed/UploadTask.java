/*
 * Pushes a prepared file to a device over an ADB connection, either as an APK that is then
 * installed or as a plain download. invoke checks the APK case, builds a random remote path and
 * streams the file into a .part file through the sync service. It then checks the byte count and
 * SHA-256, renames the file to its final path and, for APKs, runs pm install. Status, progress and
 * the open input stream are published on the network listener. On failure the remote files are
 * removed and the error is rethrown; on success it returns "installed" or the remote path.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.UUID;


public final class UploadTask implements BodyFunction {
    public final boolean apk;
    public final CastGroupController controller;

    public UploadTask(boolean z, CastGroupController castGroupController) {
        this.apk = z;
        this.controller = castGroupController;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        PreparedTransfer item = (PreparedTransfer) obj2;
        AdbConnection connection = (AdbConnection) obj3;
        String extensionOr;
        NetworkListenerFour network = (NetworkListenerFour) obj;
        boolean z = this.apk;
        // Non-APK uploads always pass this test; an APK whose name lacks the .apk suffix goes to
        // the INVALID_APK branch and returns null.
        if (!z || TextMatching.endsWith(item.file.name, true, ".apk")) {
            if (z) {
                Long size = item.file.bytes;
                // Only a known size of zero is rejected; a null size is let through.
                if (size != null && size.longValue() == 0) {
                    Logger3.logError("INVALID_APK");
                    return null;
                }
            }
            if (z) {
                extensionOr = "apk";
            } else {
                extensionOr = StringUtils3.extensionOr(item.file.name, '.', "bin");
                // The extension must be 1 to 8 ASCII letters or digits, so jpeg is kept while
                // tar-gz fails the pattern and becomes bin.
                if (!ErrorReporter.matchesPattern("[A-Za-z0-9]{1,8}", extensionOr)) {
                    extensionOr = null;
                }
                if (extensionOr == null) {
                    extensionOr = "bin";
                }
            }
            String remoteDir = z ? "/data/local/tmp" : "/sdcard/Download/VMOS-Cast";
            // The random UUID keeps uploads apart, giving for example
            // /data/local/tmp/vmos-<uuid>.apk with a temp file of the same name plus .part.
            String remotePath = remoteDir + "/vmos-" + UUID.randomUUID() + "." + extensionOr;
            String remoteTemp = remotePath.concat(".part");
            boolean installStarted = false;
            // This call runs before the try, so a mkdir failure throws without the cleanup shell
            // call.
            connection.shell("mkdir -p ".concat(remoteDir));
            try {
                network.updateStatus("uploading");
                // A cached temp file is preferred; otherwise the URI is opened through the content
                // resolver, and a null result is turned into FILE_UNAVAILABLE.
                InputStream inputCloseable = item.tempFile == null ? this.controller.context.getContentResolver().openInputStream(item.uri) : new FileInputStream(item.tempFile);
                if (inputCloseable == null) {
                    throw new IllegalStateException("FILE_UNAVAILABLE");
                }
                network.inputStream = inputCloseable;
                FileReceipt receipt;
                try {
                    AdbStream stream = connection.openStream("sync:");
                    try {
                        // The three callbacks send chunk writes to the stream, cancellation checks
                        // to checkOpen and byte counts to progress.
                        receipt = ProtocolUtils.sendFileToDevice(inputCloseable, remoteTemp, stream.reader, new TaskRouter(1, stream, AdbStream.class, "write", "write([B)V", 0, 0, 7), new CancellationCheck(0, network, NetworkListenerFour.class, "checkOpen", "checkOpen()V", 0, 0, 2), new TaskRouter(1, network, NetworkListenerFour.class, "progress", "progress(J)V", 0, 0, 8));
                    } catch (Throwable th) {
                        BufferReader.closeWithSuppressed(stream, th);
                        throw th;
                    }
                    BufferReader.closeWithSuppressed(stream, null);
                } catch (Throwable th2) {
                    BridgeHelpers.closeSafely(inputCloseable, th2);
                    throw th2;
                }
                inputCloseable.close();
                network.inputStream = null;
                network.clearProgress();
                Long size2 = item.file.bytes;
                // Bytes actually sent are compared with the size recorded when the item was
                // prepared.
                if (size2 != null && receipt.bytes != size2.longValue()) {
                    throw new IllegalStateException("SOURCE_FILE_CHANGED");
                }
                String remoteReceipt = connection.shell("sha256sum ".concat(remoteTemp));
                // sha256sum prints the hash and then the path, so only the first space-separated
                // token is compared with receipt.sha256.
                String remoteHash = StringUtils3.firstToken(remoteReceipt, ' ');
                if (!remoteHash.equals(receipt.sha256)) {
                    throw new IllegalStateException("TRANSFER_HASH_MISMATCH");
                }
                network.updateStatus("verified_file");
                // Because of &&, the marker is printed only if mv succeeds, so any other output
                // means the rename failed.
                String inner = connection.shell("mv " + remoteTemp + " " + remotePath + " && printf VMOS_OK");
                if (!VmosUtils.objectsEqual(inner, "VMOS_OK")) {
                    throw new IllegalStateException("TRANSFER_TARGET_FAILED");
                }
                if (z) {
                    // A failed install also removes the moved package.
                    installStarted = true;
                    network.clearProgress();
                    network.installing = true;
                    network.updateStatus("installing");
                    String pmResponse = connection.shell("pm install -r ".concat(remotePath));
                    Status status = ProtocolUtils.parseCommandResult(pmResponse);
                    // The listener records whether pm gave a recognisable answer, as distinct from
                    // a definite failure.
                    network.installResultKnown = status != Status.UNKNOWN;
                    if (status != Status.SUCCESS) {
                        throw new IllegalStateException((status == Status.UNKNOWN ? "INSTALL_RESULT_UNKNOWN" : ProtocolUtils.mapInstallFailure(pmResponse)).toString());
                    }
                }
                try {
                    // After mv the temp path no longer exists and -f ignores that; an APK is
                    // deleted after installing, while a plain file stays at remotePath. Cleanup
                    // errors are wrapped and dropped.
                    String removeTemp = connection.shell("rm -f " + remoteTemp + (z ? " ".concat(remotePath) : ""));
                    Results.constructor_impl(removeTemp);
                } catch (Throwable th) {
                    ErrorReporter.createFailure(th);
                }
                return z ? "installed" : remotePath;
            } catch (Throwable th3) {
                try {
                    // The final path is removed only once installStarted is set; earlier failures
                    // leave just the .part file to delete.
                    String removeTemp2 = connection.shell("rm -f " + remoteTemp + (z && installStarted ? " ".concat(remotePath) : ""));
                    Results.constructor_impl(removeTemp2);
                } catch (Throwable th4) {
                    ErrorReporter.createFailure(th4);
                }
                // The original failure is rethrown unchanged after cleanup, including checked
                // throwables.
                throw rethrowUnchecked(th3);
            }
        } else {
            Logger3.logError("INVALID_APK");
            return null;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so checked throwables pass through; the
        // RuntimeException return type exists only so callers can write throw.
        throw (T) thrown;
    }
}
