/*
 * Activity callbacks that decrement the LifecycleController's resumed and started counters, and
 * attach a ResumeStartCallbacks to each activity before it is created. With no activity resumed,
 * retryTimer is scheduled; with none started and connected set, ON_STOP is emitted.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public final class TrackerCallbacks extends ActivityCallbacks {
    final LifecycleController controller;

    public TrackerCallbacks(LifecycleController controller) {
        this.controller = controller;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        activity.getClass();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activity.getClass();
        LifecycleController lifecycleController = this.controller;
        if (--lifecycleController.generation == 0) {
            Handler handler = lifecycleController.handler;
            handler.getClass();
            // The 700 ms delay gives a following resume time to cancel the timer in
            // ResumeStartCallbacks before it fires.
            handler.postDelayed(lifecycleController.retryTimer, 700L);
        }
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle bundle) {
        activity.getClass();
        // Registered before creation, so this activity's later post-resume and post-start calls
        // reach the controller.
        LifecycleInjector.register(activity, new ResumeStartCallbacks(this.controller));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activity.getClass();
        LifecycleController lifecycleController = this.controller;
        if (--lifecycleController.state == 0 && lifecycleController.connected) {
            lifecycleController.stateHolder.handleEvent(LifecycleEvent.ON_STOP);
            // Setting visible lets the next 0-to-1 start emit ON_START.
            lifecycleController.visible = true;
        }
    }
}
