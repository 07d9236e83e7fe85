/*
 * Runs one of two device tasks chosen by `mode`: an app command (start, force-stop or uninstall)
 * sent as a JSON device action, or a file pulled from the device over an ADB sync stream into a
 * content URI. `invoke` casts its three untyped arguments to the types the chosen route needs and
 * rethrows any failure unchecked. The app route refuses to uninstall system apps, marks the tracer
 * busy around the request and checks the reply for each command. The file route resolves and
 * hashes the device path, streams the file into a cache temp file, verifies the SHA-256, then
 * copies the temp file to the destination URI, deleting the temp file in a finally block.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Objects;
import java.util.regex.Pattern;

import kotlin.Unit;

import org.json.JSONObject;

public final class AppActionTask implements BodyFunction {
   /**
    * In mode 0 this is a package name; in mode 1 it is the device path of the file to pull.
    */
   public final String target;
   /**
    * An `IndexOption` in mode 0 or a `CastGroupController` in mode 1, matching the constructor
    * that was used.
    */
   public final Object payload;
   public final int mode;

   @Override
   public final Object invoke(Object arg1, Object arg2, Object arg3) {
      try {
         // Only the first constructor sets mode 0, and every other value goes to the file route.
         // Arguments of the wrong types fail the cast, and that exception is rethrown like any
         // other.
         switch (mode) {
            case 0:
               return executeInternal((CancellableTool) arg1, (AdbConnection) arg2, (VcsClient) arg3);
            default:
               return executeNative((NetworkListenerFour) arg1, (PreparedTransfer) arg2, (AdbConnection) arg3);
         }
      } catch (Throwable th) {
         // `sneakyThrow` never returns; the `throw` here only satisfies the compiler.
         throw sneakyThrow(th);
      }
   }

   private Unit executeInternal(CancellableTool tracer, AdbConnection connection, VcsClient client) throws Throwable {
      // These `getClass` calls throw `NullPointerException` at once if any argument is null.
      tracer.getClass();
      connection.getClass();
      client.getClass();
      String packageName = this.target;
      IndexOption appCommand = (IndexOption) this.payload;
      JSONObject params = new JSONObject().put("package_name", packageName);
      // A system app is refused before any action is sent. A reply that is not a JSON object
      // reports `DEVICE_RESPONSE_INVALID`, and the method returns null instead of throwing.
      if (appCommand == IndexOption.UNINSTALL) {
         Object info = VcsClient.sendDeviceAction(client, "package/info", params);
         JSONObject infoObject = info instanceof JSONObject ? (JSONObject) info : null;
         if (infoObject == null) {
            ErrorLog.reportError("DEVICE_RESPONSE_INVALID");
            return null;
         }
         if (infoObject.getBoolean("is_system")) {
            ErrorLog.reportError("SYSTEM_APP_UNINSTALL_BLOCKED");
            return null;
         }
      }
      // busy is true only while the device request runs. It is cleared on success and before a
      // failure propagates.
      tracer.checkCancelled();
      tracer.busy = true;
      Object response;
      try {
         // Ordinals 0, 1 and 2 map to `activity/start`, `activity/force_stop` and
         // `package/uninstall`; any other ordinal throws `BridgeException` after `busy` is reset.
         int ordinal = appCommand.ordinal();
         if (ordinal == 0) {
            response = VcsClient.sendDeviceAction(client, "activity/start", params);
         } else {
            if (ordinal != 1) {
               if (ordinal == 2) {
                  response = VcsClient.sendDeviceAction(client, "package/uninstall", params);
               } else {
                  throw new BridgeException();
               }
            } else {
               response = VcsClient.sendDeviceAction(client, "activity/force_stop", params);
            }
         }
      } catch (Throwable error) {
         tracer.busy = false;
         throw error;
      }
      tracer.busy = false;
      // Each command is checked its own way. Start must echo the same package name, force-stop
      // must return `Boolean.TRUE`, and uninstall must return JSON with `uninstalled` true. A
      // failed check reports `APP_OPERATION_FAILED` and returns null.
      int ordinal2 = appCommand.ordinal();
      if (ordinal2 != 0) {
         if (ordinal2 != 1) {
            if (ordinal2 != 2) {
               throw new BridgeException();
            }
            JSONObject uninstallResult = response instanceof JSONObject ? (JSONObject) response : null;
            if (uninstallResult == null || !uninstallResult.optBoolean("uninstalled")) {
               ErrorLog.reportError("APP_OPERATION_FAILED");
               return null;
            }
         } else if (!response.equals(Boolean.TRUE)) {
            ErrorLog.reportError("APP_OPERATION_FAILED");
            return null;
         }
      } else {
         JSONObject startResult = response instanceof JSONObject ? (JSONObject) response : null;
         String string = startResult != null ? startResult.optString("package_name") : null;
         if (!CompareUtils.objectsEqual(string, packageName)) {
            ErrorLog.reportError("APP_OPERATION_FAILED");
            return null;
         }
      }
      // `Unit` is returned only when the command's check passed.
      return Unit.INSTANCE;
   }

   public AppActionTask(String target, IndexOption command) {
      this.mode = 0;
      this.target = target;
      this.payload = command;
   }

   public AppActionTask(CastGroupController payload, String target) {
      this.mode = 1;
      this.payload = payload;
      this.target = target;
   }

   private String executeNative(NetworkListenerFour networkListenerFour, PreparedTransfer transferRecord, AdbConnection adbConnection) throws Throwable {
      String remoteHash;
      String devicePath;
      CastGroupController castGroupController = (CastGroupController) this.payload;
      // The temp file lives in the app cache dir, and the finally block at the end of the method
      // deletes it on success and on failure.
      File tempFile = File.createTempFile("acme-transfer-", ".part", castGroupController.context.getCacheDir());
      try {
         String sourcePath = this.target;
         // `readlink -f` resolves the path to its canonical form. Carriage returns from the shell
         // output become newlines before the path is validated.
         devicePath = StringUtils3.replaceChar(adbConnection.shell("readlink -f " + ProtocolUtils.quoteShellArg(sourcePath)), (char) 13, '\n');
         ProtocolUtils.validateDevicePath(devicePath);
         // `sha256sum` prints the hash followed by a space and the path, so the text before the
         // first space is the hash. It must be exactly 64 lowercase hex characters.
         remoteHash = StringUtils3.substringBefore(adbConnection.shell("sha256sum " + ProtocolUtils.quoteShellArg(devicePath)), (char) 32);
         if (!Pattern.compile("[a-f0-9]{64}").matcher(remoteHash).matches()) {
            throw new IllegalArgumentException("FILE_UNAVAILABLE");
         }
         FileOutputStream tempStream = new FileOutputStream(Objects.requireNonNull(tempFile));
         // The open temp stream stays on the listener during the pull and is cleared once it is
         // closed.
         networkListenerFour.outputStream = tempStream;
         FileReceipt receipt;
         try {
            AdbStream adbStream = adbConnection.openStream("sync:");
            try {
               QueueInputStream queueInputStream = adbStream.reader;
               // These objects wrap `adbStream.write` and the listener's `checkOpen` and
               // `progress` as callbacks for the sync receive.
               TaskRouter taskRouter = new TaskRouter(1, adbStream, AdbStream.class, "write", "write([B)V", 0, 0, 5);
               CancellationCheck cancellationCheck = new CancellationCheck(0, networkListenerFour, NetworkListenerFour.class, "checkOpen", "checkOpen()V", 0, 0, 1);
               TaskRouter taskRouter2 = new TaskRouter(1, networkListenerFour, NetworkListenerFour.class, "progress", "progress(J)V", 0, 0, 6);
               receipt = ProtocolUtils.receiveFileFromDevice(devicePath, queueInputStream, taskRouter, tempStream, cancellationCheck, taskRouter2);
            } catch (Throwable th) {
               BufferReader.closeFinally(adbStream, th);
               throw th;
            }
            // The ADB stream is closed before the temp stream. On failure each is closed with the
            // original error passed along.
            BufferReader.closeFinally(adbStream, null);
         } catch (Throwable th) {
            BridgeHelpers.closeSafely(tempStream, th);
            throw th;
         }
         tempStream.close();
         networkListenerFour.outputStream = null;
         networkListenerFour.checkOpen();
         // The hash computed while receiving must equal the one the device reported, otherwise
         // nothing is written to the destination.
         if (!receipt.sha256.equals(remoteHash)) {
            throw new IllegalStateException("TRANSFER_HASH_MISMATCH");
         }
         // Mode `"wt"` opens for writing and truncates, so any earlier content at the URI is
         // replaced.
         final OutputStream destination = castGroupController.context.getContentResolver().openOutputStream(transferRecord.uri, "wt");
         if (destination == null) {
            throw new IllegalStateException("FILE_UNAVAILABLE");
         }
         networkListenerFour.outputStream = destination;
         try {
            FileInputStream fileInputStream = new FileInputStream(tempFile);
            try {
               networkListenerFour.inputStream = fileInputStream;
               // The copy uses a 32 KiB buffer, and `checkOpen` runs before each read so the copy
               // can stop between chunks.
               byte[] buffer = new byte[32768];
               while (true) {
                  networkListenerFour.checkOpen();
                  int read = fileInputStream.read(buffer);
                  if (read < 0) {
                     break;
                  }
                  destination.write(buffer, 0, read);
               }
               Unit unit = Unit.INSTANCE;
            } catch (Throwable th) {
               BridgeHelpers.closeSafely(fileInputStream, th);
               throw th;
            }
            fileInputStream.close();
         } catch (Throwable th) {
            BridgeHelpers.closeSafely(destination, th);
            throw th;
         }
         destination.close();
         networkListenerFour.inputStream = null;
         networkListenerFour.outputStream = null;
         networkListenerFour.checkOpen();
         // The destination URI string is the task's result.
         String string = transferRecord.uri.toString();
         string.getClass();
         return string;
      } finally {
         tempFile.delete();
      }
   }

   // Rethrows checked exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
