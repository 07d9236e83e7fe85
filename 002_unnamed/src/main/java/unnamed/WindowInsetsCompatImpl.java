package unnamed;

import android.view.WindowInsets;

/**
 * Insets implementation from API 34 on, where the system overlays type is known too.
 */
public class WindowInsetsCompatImpl extends InsetsImpl31 {
    public static final int NO_INSETS = 0;

    public WindowInsetsCompatImpl(WindowInsetsCompat2 host, WindowInsets insets) {
        super(host, insets);
    }
}
