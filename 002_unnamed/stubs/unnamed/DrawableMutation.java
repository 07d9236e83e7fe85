// Stand-in for androidx.appcompat.widget.DrawableUtils.canSafelyMutateDrawable (appcompat, not
// served): platform drawables mutate safely on the API levels the app runs on.
package unnamed;

import android.graphics.drawable.Drawable;

public final class DrawableMutation {
    private DrawableMutation() {
    }

    public static boolean canMutate(Drawable drawable) {
        return true;
    }
}
