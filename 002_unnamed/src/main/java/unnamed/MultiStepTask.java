/*
 * Puts thirteen unrelated small jobs behind one invoke, each picked by the id given with the
 * target. The jobs advertise services, cancel a job, fail a discovery continuation, open an ADB
 * shell stream and take a Wi-Fi lock. Others post a status, validate package names, wrap bytes,
 * check a preferences file, prepare an update directory, read a control line as JSON and test a
 * socket. Each case casts target to the type it needs, so a mismatched id and target fails with
 * ClassCastException. Cases that call an Errors helper then return result, which is still null.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.Socket;
import java.util.List;

import kotlin.Result;
import kotlin.Unit;

import org.json.JSONObject;

public final class MultiStepTask implements Job2 {
  /**
   * Case selector; values above 11 fall to the socket check.
   */
  public final int id;
  public final Object target;

  public MultiStepTask(int id, Object target) {
    this.id = id;
    this.target = target;
  }

  @Override
  public final Object invoke() {
    try {
      int id = this.id;
      Object result = null;
      Object target = this.target;
      switch (id) {
        case 0: {
          // advertise the AirPlay and RAOP services
          AppleReceiver receiver = (AppleReceiver) target;
          // Both advertisements share one try, so a missing packet or a failed advertise for
          // either service stops the receiver with the discovery-failed code.
          Object outcome;
          try {
            ApplePacket airplay = receiver.lastMessage;
            if (airplay == null) {
              throw new IllegalStateException("Required value was null.");
            }
            receiver.advertise(airplay, "_airplay._tcp.", receiver.displayName);
            ApplePacket raop = receiver.lastPayload;
            if (raop == null) {
              throw new IllegalStateException("Required value was null.");
            }
            // The RAOP instance name is the identity without colons, then @ and the display name,
            // e.g. AA:BB:CC and Room give AABBCC@Room.
            receiver.advertise(raop, "_raop._tcp.", StringOps.replace(receiver.identity, ":", "") + "@" + receiver.displayName);
            outcome = Results.constructor_impl(Unit.INSTANCE);
          } catch (Throwable e) {
            outcome = ErrorReporter.createFailure(e);
          }
          if (Results.exceptionOrNull_impl(outcome) != null) {
            receiver.stop("APPLE_DISCOVERY_FAILED", new ClassLoaderAction(7));
          }
          return Unit.INSTANCE;
        }
        case 1: {
          JobHandle handle = (JobHandle) target;
          try {
            // Errors from cancel are reported and swallowed, and the case returns Unit either way.
            handle.job.cancel(null);
            Results.constructor_impl(Unit.INSTANCE);
          } catch (Throwable e) {
            ErrorReporter.reportError(e);
          }
          return Unit.INSTANCE;
        }
        case 2: {
          DiscoveryRequest continuation = (DiscoveryRequest) target;
          IllegalStateException e = new IllegalStateException("APPLE_WIFI_DISCOVERY_FAILED");
          // Resumes the continuation with a failure instead of throwing here.
          continuation.resumeWith(Results.constructor_impl(new Result.Failure(e)));
          return Unit.INSTANCE;
        }
        case 3:
          return ((AdbConnection) target).openStream("shell:");
        case 4: {
          WifiManager wifiManager = ((Context) target).getApplicationContext().getSystemService(WifiManager.class);
          if (wifiManager != null) {
            // low-latency Wi-Fi lock
            WifiManager.WifiLock lock = wifiManager.createWifiLock(4, "vmos-cast:control");
            // Not reference counted, so a single release frees the lock however many acquires were
            // made.
            lock.setReferenceCounted(false);
            try {
              lock.acquire();
              result = new WifiLockHolder(lock);
            } catch (Exception e) {
              if (lock.isHeld()) {
                try {
                  lock.release();
                  Results.constructor_impl(Unit.INSTANCE);
                } catch (Throwable th) {
                  ErrorReporter.reportError(th);
                }
              }
            }
          }
          return result;
        }
        case 5: {
          NonEmptyAtIndex controller = (NonEmptyAtIndex) target;
          controller.checkCancelled();
          controller.postStatus("awaitingAuthorization");
          return Unit.INSTANCE;
        }
        case 6: {
          // validate the requested package names
          List packages = (List) target;
          // Accepts 1 to 8 names with no duplicates, e.g. nine names or a repeated name fail with
          // DEVICE_REQUEST_LIMIT before any single name is checked.
          if (!packages.isEmpty() && packages.size() <= 8 && CollectionUtils2.toSet(packages).size() == packages.size()) {
            for (String name : (List<String>) packages) {
              // Each name must be at most 255 chars and match the pattern: a leading letter, then
              // dot-separated runs of letters, digits and underscores.
              if (name.length() <= 255 && ErrorReporter.matches("[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z0-9_]+)*", name)) {
                continue;
              }
              // The first bad name ends the whole check.
              Errors.requestError("INVALID_PACKAGE");
              return result;
            }
            return Unit.INSTANCE;
          }
          Errors.requestError("DEVICE_REQUEST_LIMIT");
          return result;
        }
        case 7: {
          byte[] bytes = (byte[]) target;
          return new ByteArrayInputStream(bytes);
        }
        case 8: {
          File file = (File) ((MultiTask) target).invoke();
          String name = file.getName();
          String extension = StringUtils3.substringAfterLast(name, '.', "");
          // Only text after the last dot counts; a name without a dot takes the empty default and
          // is rejected.
          if (!extension.equals("preferences_pb")) {
            String message = ("File extension for file: " + file + " does not match required extension for Preferences file: preferences_pb").toString();
            throw new IllegalStateException(message);
          }
          File absoluteFile = file.getAbsoluteFile();
          return absoluteFile;
        }
        case 9:
          return (Throwable) target;
        case 10: {
          File directory = ((UpdateStore) target).directory;
          // An existing directory passes, otherwise mkdirs must succeed. The canonical path is
          // returned, or UPDATE_STORAGE_FAILED is raised.
          if (!directory.isDirectory() && !directory.mkdirs()) {
            Errors.operationError("UPDATE_STORAGE_FAILED");
          } else {
            result = directory.getCanonicalPath();
          }
          return result;
        }
        case 11: {
          // read one newline-terminated JSON message
          QueueInputStream input = ((AdbStream) target).reader;
          ByteArrayOutputStream buffer = new ByteArrayOutputStream();
          // Reads byte by byte up to a newline (10). End of stream gives VCS_CONTROL_CLOSED, and
          // 16384 bytes with no newline gives VCS_CONTROL_TOO_LARGE.
          while (buffer.size() < 16384) {
            int read = input.read();
            if (read < 0) {
              Errors.operationError("VCS_CONTROL_CLOSED");
              return result;
            }
            if (read != 10) {
              buffer.write(read);
              continue;
            }
            String line = buffer.toString("UTF-8");
            // Strips trailing carriage returns so CRLF-ended lines parse the same as LF-ended
            // ones.
            String trimmed = StringUtils3.trimEnd(line, '\r');
            result = new JSONObject(trimmed);
            return result;
          }
          Errors.operationError("VCS_CONTROL_TOO_LARGE");
          return result;
        }
        default:
          return ((Socket) target).isClosed();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
