package unnamed;

import android.os.SystemClock;
import android.util.Log;

/** Logs how long after its start each named stage of a session was reached. */
public final class SessionTracer {
    public final String name;
    public final long startedAt = SystemClock.elapsedRealtime();

    public SessionTracer(String name) {
        this.name = name;
    }

    public final void mark(String stage) {
        Log.i("VmosCastTiming", name + "_" + stage + "_ms=" + (SystemClock.elapsedRealtime() - startedAt));
    }
}
