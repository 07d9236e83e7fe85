/*
 * Backs inset calls with a platform WindowInsets: the consume methods pass the platform's consumed
 * copies to WindowInsetsCompat.a with null, and isConsumed reads straight from the platform
 * object.
 */
package unnamed;

import android.view.WindowInsets;

public abstract class StableInsetsWindowInsets extends PlatformWindowInsets {

    public Insets stableInsets = null;

    public StableInsetsWindowInsets(WindowInsetsCompat host, WindowInsets windowInsets) {
        super(host, windowInsets);
    }

    @Override
    public WindowInsetsCompat consumeStableInsets() {
        return WindowInsetsCompat.a(null, this.platformInsets.consumeStableInsets());
    }

    @Override
    public WindowInsetsCompat consumeSystemWindowInsets() {
        return WindowInsetsCompat.a(null, this.platformInsets.consumeSystemWindowInsets());
    }

    @Override
    public final Insets getStableInsets() {
        // The four stable insets are read once and cached, so later calls return the same Insets.
        if (this.stableInsets == null) {
            WindowInsets insets = this.platformInsets;
            this.stableInsets = Insets.of(insets.getStableInsetLeft(), insets.getStableInsetTop(), insets.getStableInsetRight(), insets.getStableInsetBottom());
        }
        return this.stableInsets;
    }

    @Override
    public boolean isConsumed() {
        return this.platformInsets.isConsumed();
    }
}
