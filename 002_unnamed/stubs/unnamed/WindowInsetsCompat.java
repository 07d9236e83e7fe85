// Stand-in for androidx.core.view.WindowInsetsCompat (androidx core, not served): wraps platform
// window insets. The tree's own copy of the class is WindowInsetsCompat2, which extends this one;
// a() hands on to its toWindowInsetsCompat.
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
        return WindowInsetsCompat2.toWindowInsetsCompat(view, insets);
    }
}
