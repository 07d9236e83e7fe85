// Stand-in for androidx.lifecycle.ReportFragment (androidx lifecycle, not served): the headless
// fragment and the activity callbacks that report lifecycle events; no lifecycle owner listens here.
package unnamed;

import android.app.Fragment;

public class ReportFragment extends Fragment {
    public static int initTrigger;

    public ReportFragment() {
    }

    public ReportFragment(int kind) {
    }

    public static class ReportFragmentCallbacks extends ActivityCallbacks {
        public static final Object Companion = new Object();
    }
}
