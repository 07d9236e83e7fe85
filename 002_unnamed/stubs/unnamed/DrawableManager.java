// Stand-in for androidx.appcompat.widget.AppCompatDrawableManager (appcompat, not served): its
// default tint mode; its class is also the lock of the tint filter cache.
package unnamed;

import android.graphics.PorterDuff;

public final class DrawableManager {
    public static final PorterDuff.Mode DEFAULT_MODE = PorterDuff.Mode.SRC_IN;

    private DrawableManager() {
    }
}
