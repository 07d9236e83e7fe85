/*
 * Records the progress of one connection attempt: each instance takes a fresh trace id and a start
 * time, and logStage reports how long each named stage took after that start.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.atomic.AtomicLong;

public final class ConnectionTiming {
    /**
     * Shared across all instances; the first trace created gets id 1.
     */
    public static final AtomicLong nextTraceId = new AtomicLong();

    public final String kind;
    public final long traceId;
    public final long startMillis;
    public boolean active;

    public ConnectionTiming(String kind) {
        this.kind = kind;
        this.traceId = nextTraceId.incrementAndGet();
        // elapsedRealtime is monotonic and keeps counting through deep sleep, so stage durations
        // are not skewed by wall-clock changes.
        this.startMillis = SystemClock.elapsedRealtime();
        this.active = true;
    }

    /*
     * Logs the stage with the time elapsed since this trace was created and
     * reports it as a "connection_stage" event.
     */
    public final void logStage(String stage) {
        long elapsedMs = SystemClock.elapsedRealtime() - startMillis;
        Log.i(
            "AcmeCastTiming",
            "trace=" + traceId + " kind=" + kind + " stage=" + stage + " elapsed_ms=" + elapsedMs
        );
        Analytics.logEvent(
            "connection_stage",
            kind,
            MapUtils.mapOf(new KeyValue[] {
                new KeyValue("request", "trace_" + traceId),
                new KeyValue("stage", stage),
                new KeyValue("duration_ms", String.valueOf(elapsedMs))
            })
        );
    }
}
