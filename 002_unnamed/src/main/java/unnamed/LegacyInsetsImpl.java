package unnamed;

import android.view.WindowInsets;

/**
 * Insets implementation below API 31, where visibility is told from the inset sizes.
 */
public class LegacyInsetsImpl extends WindowInsetsWrapper {
    public static final int CONSUMED = 0;

    public LegacyInsetsImpl(WindowInsetsCompat2 host, WindowInsets insets) {
        super(host, insets);
    }

    @Override
    public boolean isTypeVisible(int typeMask) {
        // Only the keyboard (8) is told apart: it is up while the system window inset at the bottom
        // goes past the stable one. Every other type counts as visible.
        if ((typeMask & 8) != 0) {
            return insets.getSystemWindowInsetBottom() > insets.getStableInsetBottom();
        }
        return true;
    }
}
