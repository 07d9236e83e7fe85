/*
 * On each activity creation, registers ReportFragmentCallbacks on that activity and makes sure it
 * hosts one ReportFragment under the LifecycleDispatcher tag.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;

public final class ReportFragmentInitializer extends ActivityCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        activity.getClass();
        // touches ReportFragment so that its class is initialized
        int i = ReportFragment.initTrigger;
        ReportFragment.ReportFragmentCallbacks.Companion.getClass();
        activity.registerActivityLifecycleCallbacks(new ReportFragment.ReportFragmentCallbacks());
        FragmentManager fragmentManager = activity.getFragmentManager();
        // The tag lookup skips the add when the fragment already exists, for example after it was
        // restored. executePendingTransactions attaches a new fragment before this callback
        // returns.
        if (fragmentManager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            fragmentManager.beginTransaction().add(new ReportFragment(0), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
            fragmentManager.executePendingTransactions();
        }
    }
}
