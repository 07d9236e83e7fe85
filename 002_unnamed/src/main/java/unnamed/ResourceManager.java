/*
 * Holds a lazily created singleton over ResourceTintCache for drawable lookups, plus a static
 * helper that applies tint info to a drawable.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;

public final class ResourceManager {
    public static ResourceManager instance;
    public static final PorterDuff.Mode DEFAULT_TINT_MODE = PorterDuff.Mode.SRC_IN;
    public ResourceTintCache resources;

    /**
     * Class-level synchronization ensures one instance; the delegate is set under the cache's own
     * lock.
     */
    public static synchronized void ensureInstance() {
        if (instance == null) {
            ResourceManager.instance = new ResourceManager();
            ResourceManager.instance.resources = ResourceTintCache.get();
            ResourceTintCache resourceTintCache = ResourceManager.instance.resources;
            AppleReceiverManager delegate = new AppleReceiverManager();
            synchronized (resourceTintCache) {
                resourceTintCache.delegate = delegate;
            }
        }
    }

    public static void tintDrawable(Drawable drawable, OutputState resourceManagerTintInfo, int[] state) {
        PorterDuff.Mode defaultMode = DrawableManager.DEFAULT_MODE;
        // If mutate returns a different object, tinting would land on a copy, so the drawable is
        // left untouched.
        if (DrawableMutation.canMutate(drawable) && drawable.mutate() != drawable) {
            Log.d((String)"ResourceManagerInternal", (String)"Mutated drawable is not the same instance as the input.");
            return;
        }
        // Neither a tint list nor a tint mode means the tint is removed.
        if (!(resourceManagerTintInfo.hasTintList || resourceManagerTintInfo.hasTintMode)) {
            drawable.clearColorFilter();
            return;
        }
        ColorStateList tintList = resourceManagerTintInfo.hasTintList ? (ColorStateList)resourceManagerTintInfo.tintList : null;
        PorterDuff.Mode tintMode = resourceManagerTintInfo.hasTintMode ? (PorterDuff.Mode)resourceManagerTintInfo.tintMode : DrawableManager.DEFAULT_MODE;
        // The colour for the given state, with 0 if none matches, is combined with the mode;
        // without both, a null filter clears the tint.
        drawable.setColorFilter(tintList != null && tintMode != null ? ResourceTintCache.getPorterDuffColorFilter(tintList.getColorForState(state, 0), tintMode) : null);
    }

    public final synchronized Drawable getDrawable(Context context, int n) {
        return this.resources.getDrawable(context, n);
    }
}
