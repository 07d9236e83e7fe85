package unnamed;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * The reporter's own jobs, chosen by kind. 0 (on the disk thread when the crash handlers are
 * installed) loads the usage outbox; 1 empties it when usage events are turned off; 3 reads the saved
 * fault budget; 4 posts the queued usage events; 5 (on the disk thread when the session starts)
 * reports the crash the last run recorded.
 */
public final class CrashReporterTask implements Job2 {
    /** A usage event that failed this many uploads is dropped. */
    public static final int MAX_ATTEMPTS = 5;

    public final DiagnosticsReporter reporter;
    public final int kind;

    public CrashReporterTask(DiagnosticsReporter reporter, int kind) {
        this.reporter = reporter;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        DiagnosticsReporter reporter = this.reporter;
        try {
            switch (kind) {
                case 0:
                    if (reporter.ioQueue == null) {
                        reporter.ioQueue = FileStore.outbox(reporter.usageOutboxFile);
                    }
                    return Unit.INSTANCE;
                case 1: {
                    FileStore outbox = reporter.ioQueue;
                    if (outbox != null) {
                        synchronized (outbox) {
                            ((LinkedHashMap) outbox.content).clear();
                            outbox.persist();
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 3:
                    return reporter.prefs.getString("fault_budget", null);
                case 4:
                    try {
                        uploadUsage(reporter);
                    } finally {
                        reporter.usageUploadInFlight.set(false);
                    }
                    return Unit.INSTANCE;
                default: {
                    File file = reporter.lastCrashFile;
                    if (!file.isFile()) {
                        return Unit.INSTANCE;
                    }
                    JSONObject crash;
                    try {
                        crash = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                    } finally {
                        file.delete();
                    }
                    LinkedHashMap detail = new LinkedHashMap();
                    detail.put("kind", crash.optString("kind", "unknown"));
                    detail.put("locations", crash.optString("locations", ""));
                    detail.put("crash_version", crash.optString("version", "unknown"));
                    detail.put("crash_build", String.valueOf(crash.optLong("build")));
                    detail.put("occurred_at_ms", String.valueOf(crash.optLong("at")));
                    reporter.reportFault("APP_CRASH", "crash", detail);
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Posts the queued events oldest first while usage events stay on. A failed post stops the
     * round and counts an attempt against the event.
     */
    private static void uploadUsage(DiagnosticsReporter reporter) throws Exception {
        FileStore outbox = reporter.ioQueue;
        if (outbox == null) {
            return;
        }
        ArrayList records;
        synchronized (outbox) {
            records = new ArrayList(((LinkedHashMap) outbox.content).values());
        }
        for (Object item : records) {
            if (!reporter.usageAnalytics || !reporter.appEnabled) {
                break;
            }
            JSONObject record = (JSONObject) item;
            boolean sent;
            try {
                sent = reporter.sanitizer.postPageLog(record.getJSONObject("payload"));
            } catch (Exception e) {
                sent = false;
            }
            synchronized (outbox) {
                Map content = (LinkedHashMap) outbox.content;
                if (sent) {
                    content.remove(record.getString("id"));
                } else {
                    int attempts = record.optInt("attempts") + 1;
                    if (attempts >= MAX_ATTEMPTS) {
                        content.remove(record.getString("id"));
                    } else if (content.containsKey(record.getString("id"))) {
                        record.put("attempts", attempts);
                    }
                }
                outbox.persist();
            }
            if (!sent) {
                break;
            }
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
