// Stand-in for androidx.appcompat.widget.DrawableUtils (appcompat, not served): the mutate check
// before tinting and the marker constant read after it.
package unnamed;

import android.graphics.drawable.Drawable;

public final class DrawableTintHelper {
    public static final int MARKER = 0;

    private DrawableTintHelper() {
    }

    public static boolean canTint(Drawable drawable) {
        return true;
    }
}
