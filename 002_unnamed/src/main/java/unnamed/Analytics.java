package unnamed;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's one diagnostics reporter and the throttle state of its callers. init makes the reporter
 * and installs its crash handlers the first time only. Until then events and faults are dropped.
 * Events go to the local log (and, with usage events on, the usage outbox); faults may also file an
 * automatic report. The names the callers use for the two calls are kept.
 */
public final class Analytics {
    public static final Analytics INSTANCE = new Analytics();
    public static volatile DiagnosticsReporter reporter;
    /** Scan id to the completed count last logged. */
    public static final ConcurrentHashMap progressMarks = new ConcurrentHashMap();
    /** Preview session id to its last logged state. */
    public static final ConcurrentHashMap lastStates = new ConcurrentHashMap();
    /** Cast session id to the time its last performance sample was logged. */
    public static final ConcurrentHashMap lastSentMs = new ConcurrentHashMap();

    private Analytics() {
    }

    public final synchronized void init(Context context) {
        if (reporter != null) {
            return;
        }
        Context app = context.getApplicationContext();
        try {
            DiagnosticsReporter created = new DiagnosticsReporter(app != null ? app : context);
            created.installCrashHandlers();
            reporter = created;
        } catch (Exception e) {
            ErrorReporter.recordFailure(e);
        }
    }

    public static void logEvent(String name, String source, Map params) {
        DiagnosticsReporter current = reporter;
        if (current != null) {
            current.enqueueEvent(name, source, params, true);
        }
    }

    public static void logError(String code, String source, Map params) {
        DiagnosticsReporter current = reporter;
        if (current != null) {
            current.reportFault(code, source, params);
        }
    }

    public static void track(String name, String source, Map params) {
        logEvent(name, source, params);
    }

    public static void trackEvent(String name, String source, Map params) {
        logEvent(name, source, params);
    }

    public static void trackNamedEvent(String name, String source, Map params) {
        logEvent(name, source, params);
    }

    public static void log(String name, String source, Map params) {
        logEvent(name, source, params);
    }

    public static void send(String name, String source, Map params) {
        logEvent(name, source, params);
    }

    public static void report(String name, String source, Map params) {
        logEvent(name, source, params);
    }

    public static void trackError(String code, String source, Map params) {
        logError(code, source, params);
    }
}
