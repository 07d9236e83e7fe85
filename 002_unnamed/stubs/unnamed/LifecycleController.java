// Stand-in for androidx.lifecycle.ProcessLifecycleOwner (androidx lifecycle, not served): counts of
// resumed (generation) and started (state) activities, and the delayed pause/stop of the process.
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class LifecycleController {
    public int generation;
    public int state;
    /** The pause has been sent. */
    public boolean connected = true;
    /** The stop has been sent. */
    public boolean visible = true;
    public Handler handler = new Handler(Looper.getMainLooper());
    public final LifecycleDispatcher stateHolder = new LifecycleDispatcher();
    public final Runnable retryTimer = () -> {
        if (generation == 0) {
            connected = true;
            stateHolder.handleEvent(LifecycleEvent.ON_PAUSE);
        }
        if (state == 0 && connected) {
            stateHolder.handleEvent(LifecycleEvent.ON_STOP);
            visible = true;
        }
    };
}
