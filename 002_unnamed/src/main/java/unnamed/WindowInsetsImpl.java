/*
 * Wraps a platform WindowInsets for WindowInsetsBase, reading the system-window insets from it on
 * first use and caching them; the root and stable inset setters do nothing here.
 */
package unnamed;

import android.view.WindowInsets;

public abstract class WindowInsetsImpl extends WindowInsetsBase {
    public int flags;
    public EdgeInsets systemInsets = null;
    public final WindowInsets windowInsets;

    /**
     * True when a and b agree on bits 1 and 2 (mask 6). For example, 2 and 3 match, while 2 and 4
     * do not.
     */
    public static boolean matchesMask(int a, int b) {
        return (a & 6) == (b & 6);
    }

    public WindowInsetsImpl(WindowInsetsCompat windowInsetsCompat, WindowInsets windowInsets) {
        super(windowInsetsCompat);
        this.windowInsets = windowInsets;
    }

    @Override
    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public void setRootInsets(WindowInsetsCompat rootWindowInsets) {
    }

    @Override
    public void setStableInsets(EdgeInsets[] tmpStableInsets) {
    }

    @Override
    public final EdgeInsets getSystemInsets() {
        // Computed on the first call and reused afterwards, which is valid because windowInsets is
        // final.
        if (systemInsets == null) {
            WindowInsets windowInsets2 = windowInsets;
            systemInsets = EdgeInsets.of(windowInsets2.getSystemWindowInsetLeft(),
                    windowInsets2.getSystemWindowInsetTop(), windowInsets2.getSystemWindowInsetRight(),
                    windowInsets2.getSystemWindowInsetBottom());
        }
        return systemInsets;
    }

    @Override
    public boolean isRound() {
        return windowInsets.isRound();
    }
}
