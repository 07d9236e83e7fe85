/*
 * Tints a view's background drawable from tint state kept in OutputState objects, using the shared
 * ResourceManager to do the tinting. The constructor gets the ResourceManager singleton once and
 * keeps it. setBackgroundTintList stores or clears the explicit tint and then calls
 * applyBackgroundTint. applyBackgroundTint picks one tint source and hands it, with the view's
 * current drawable state, to ResourceManager.tintDrawable.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class BackgroundTintHelper {
    public OutputState backgroundTint;
    public OutputState internalBackgroundTint;
    public final TextViewHost mView;
    public final ResourceManager mViewTintManager;
    public OutputState tmpTintInfo;
    public int mBackgroundResId = -1;

    public BackgroundTintHelper(TextViewHost textViewHost) {
        this.mView = textViewHost;
        PorterDuff.Mode mode = ResourceManager.DEFAULT_TINT_MODE;
        ResourceManager manager;
        // The null check, the creation and the read of ResourceManager.instance all happen under
        // the class monitor, so the field is read only after ensureInstance has run.
        synchronized (ResourceManager.class) {
            if (ResourceManager.instance == null) {
                ResourceManager.ensureInstance();
            }
            manager = ResourceManager.instance;
        }
        this.mViewTintManager = manager;
    }

    /**
     * Does nothing without a background; otherwise a tint from the view's compat tint list or mode
     * takes precedence, then backgroundTint itself, then the internal tint.
     */
    public final void applyBackgroundTint() {
        View view = this.mView;
        Drawable background = view.getBackground();
        if (background != null) {
            if (this.backgroundTint != null) {
                // tmpTintInfo is created once and reused on every call, so tinting does not
                // allocate each time.
                if (this.tmpTintInfo == null) {
                    this.tmpTintInfo = new OutputState();
                }
                OutputState outputState = this.tmpTintInfo;
                // All four fields are reset first, so a tint list or mode found on an earlier call
                // cannot carry into this one.
                outputState.tintList = null;
                outputState.hasTintList = false;
                outputState.tintMode = null;
                outputState.hasTintMode = false;
                int defaultId = ContentConstants.DEFAULT_ID;
                ColorStateList backgroundTintList = ViewBackgroundTintCompat.getBackgroundTintList(view);
                if (backgroundTintList != null) {
                    outputState.hasTintList = true;
                    outputState.tintList = backgroundTintList;
                }
                PorterDuff.Mode backgroundTintMode = ViewBackgroundTintCompat.getBackgroundTintMode(view);
                if (backgroundTintMode != null) {
                    outputState.hasTintMode = true;
                    outputState.tintMode = backgroundTintMode;
                }
                // If the view reports neither a list nor a mode, nothing is returned here and
                // control falls through to backgroundTint itself.
                if (outputState.hasTintList || outputState.hasTintMode) {
                    ResourceManager.tintDrawable(background, outputState, view.getDrawableState());
                    return;
                }
            }
            OutputState outputState2 = this.backgroundTint;
            if (outputState2 != null) {
                ResourceManager.tintDrawable(background, outputState2, view.getDrawableState());
                return;
            }
            OutputState outputState3 = this.internalBackgroundTint;
            if (outputState3 != null) {
                ResourceManager.tintDrawable(background, outputState3, view.getDrawableState());
            }
        }
    }

    public final void setBackgroundTintList(ColorStateList colorStateList) {
        if (colorStateList != null) {
            if (this.backgroundTint == null) {
                this.backgroundTint = new OutputState();
            }
            OutputState outputState = this.backgroundTint;
            outputState.tintList = colorStateList;
            outputState.hasTintList = true;
        } else {
            // Passing null drops the explicit tint. The apply call below then falls back to
            // internalBackgroundTint, or leaves the drawable as it is if that is also null.
            this.backgroundTint = null;
        }
        applyBackgroundTint();
    }
}
