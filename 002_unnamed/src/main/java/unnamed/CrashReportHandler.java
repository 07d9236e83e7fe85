/*
 * Handles uncaught exceptions by writing a JSON crash record to the reporter's last-crash file and
 * then passing the exception to the previous handler. The record holds the sanitized exception
 * class name, the stack locations formatted from the trace string, the app version, the long
 * version code and the current epoch-millisecond time.
 */
package unnamed;

import java.io.FileOutputStream;
import java.util.Set;

import kotlin.Unit;

import org.json.JSONObject;

public final class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    public final DiagnosticsReporter config;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashReportHandler(DiagnosticsReporter deviceKeyResolver, Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.config = deviceKeyResolver;
        this.defaultHandler = uncaughtExceptionHandler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        DiagnosticsReporter deviceKeyResolver = this.config;
        // Writing the crash record is best effort; the previous handler always runs afterwards.
        try {
            // The result of mkdirs is ignored; if the directory cannot be made, opening the stream
            // below throws and the outer catch drops the record.
            deviceKeyResolver.baseDir.mkdirs();
            JSONObject report = new JSONObject().put("kind", DiagnosticsReporter.sanitizeValue(throwable.getClass().getSimpleName()));
            Set instance = Hashing.allowedKeys;
            report.put("locations", Hashing.formatLocations(ThrowableUtils.stackTraceToString(throwable))).put("version", deviceKeyResolver.appVersion).put("build", deviceKeyResolver.packageInfo.getLongVersionCode()).put("at", System.currentTimeMillis());
            // Opening without append mode truncates the file, so it holds only the most recent
            // crash.
            FileOutputStream fileOutputStream = new FileOutputStream(deviceKeyResolver.lastCrashFile);
            try {
                String string = report.toString();
                string.getClass();
                byte[] bytes = string.getBytes(Charsets.utf_8);
                bytes.getClass();
                fileOutputStream.write(bytes);
                // Forces the bytes to storage before the previous handler is called, so the record
                // is complete even if that handler ends the process.
                fileOutputStream.getFD().sync();
                Unit unit = Unit.INSTANCE;
            } catch (Throwable error) {
                try {
                    throw error;
                } catch (Throwable rethrown) {
                    BridgeHelpers.closeSafely(fileOutputStream, error);
                    throw rethrown;
                }
            }
            fileOutputStream.close();
        } catch (Throwable ignored) {
        }
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
        // Null when no handler was installed before this one; the crash is then only recorded.
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, throwable);
        }
    }
}
