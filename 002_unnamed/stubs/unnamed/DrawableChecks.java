// Stand-in for androidx.appcompat's DrawableUtils.canSafelyMutateDrawable (appcompat AAR, not served).
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.ScaleDrawable;

public final class DrawableChecks {
    /** Whether mutate() may be called on the drawable and on every drawable it holds. */
    public static boolean canSafelyMutate(Drawable drawable) {
        if (drawable instanceof DrawableContainer) {
            Drawable.ConstantState state = drawable.getConstantState();
            if (state instanceof DrawableContainer.DrawableContainerState) {
                for (Drawable child : ((DrawableContainer.DrawableContainerState) state).getChildren()) {
                    if (child != null && !canSafelyMutate(child)) {
                        return false;
                    }
                }
            }
        } else if (drawable instanceof DrawableWrapper) {
            return canSafelyMutate(((DrawableWrapper) drawable).getDrawable());
        } else if (drawable instanceof ScaleDrawable) {
            return canSafelyMutate(((ScaleDrawable) drawable).getDrawable());
        }
        return true;
    }
}
