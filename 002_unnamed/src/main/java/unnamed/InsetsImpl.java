package unnamed;

import android.view.View;

/**
 * The insets implementation WindowInsetsCompat2 holds: an insets set with nothing in it, which
 * later platform versions extend.
 */
public class InsetsImpl extends WindowInsetsBase {

    public InsetsImpl(WindowInsetsCompat2 host) {
        super(host);
    }

    public void setRootView(View rootView) {
    }

    public void setSystemUiVisibility(int visibility) {
    }

    /** An empty insets set hides nothing, so every type counts as visible. */
    public boolean isTypeVisible(int typeMask) {
        return true;
    }
}
