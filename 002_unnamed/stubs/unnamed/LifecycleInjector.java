// Stand-in for androidx.lifecycle's LifecycleCallbacks registration helper (androidx lifecycle, not served).
package unnamed;

import android.app.Activity;
import android.app.Application;

public final class LifecycleInjector {
    private LifecycleInjector() {
    }

    public static void register(Activity activity, Application.ActivityLifecycleCallbacks callbacks) {
        activity.registerActivityLifecycleCallbacks(callbacks);
    }
}
