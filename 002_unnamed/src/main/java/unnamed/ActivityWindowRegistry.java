package unnamed;

import android.app.Activity;
import android.os.IBinder;

import java.util.LinkedHashMap;

/** The activities whose windows are attached, by window token (androidx.window sidecar role). */
public final class ActivityWindowRegistry {
    public final LinkedHashMap<IBinder, Activity> windows = new LinkedHashMap<>();

    public final void register(IBinder token, Activity activity) {
        this.windows.put(token, activity);
    }
}
