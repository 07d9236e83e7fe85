// Stand-in for androidx.core.view.WindowInsetsCompat (androidx core, not served): wraps platform
// window insets.
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class WindowInsetsCompat {
    public final WindowInsets insets;

    public WindowInsetsCompat(WindowInsets insets) {
        this.insets = insets;
    }

    /** toWindowInsetsCompat(insets, view). */
    public static WindowInsetsCompat a(View view, WindowInsets insets) {
        return new WindowInsetsCompat(insets);
    }
}
