/*
 * Per-activity post-resume and post-start hooks that count resumed and started activities in the
 * shared LifecycleController. When a count goes from 0 to 1 while its flag is set, they emit
 * ON_RESUME or ON_START. TrackerCallbacks does the matching decrements.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;

public final class ResumeStartCallbacks extends ActivityCallbacks {
    final LifecycleController controller;

    public ResumeStartCallbacks(LifecycleController controller) {
        this.controller = controller;
    }

    @Override
    public void onActivityPostResumed(Activity activity) {
        activity.getClass();
        LifecycleController lifecycleController = this.controller;
        // generation counts resumed activities. A first resume while connected is clear cancels
        // the retryTimer that TrackerCallbacks posts when this count drops to 0.
        if (++lifecycleController.generation == 1) {
            if (lifecycleController.connected) {
                lifecycleController.stateHolder.handleEvent(LifecycleEvent.ON_RESUME);
                lifecycleController.connected = false;
                return;
            }
            Handler handler = lifecycleController.handler;
            handler.getClass();
            handler.removeCallbacks(lifecycleController.retryTimer);
        }
    }

    @Override
    public void onActivityPostStarted(Activity activity) {
        activity.getClass();
        LifecycleController lifecycleController = this.controller;
        // state counts started activities; visible is set by TrackerCallbacks after it emits
        // ON_STOP.
        if (++lifecycleController.state == 1 && lifecycleController.visible) {
            lifecycleController.stateHolder.handleEvent(LifecycleEvent.ON_START);
            lifecycleController.visible = false;
        }
    }
}
