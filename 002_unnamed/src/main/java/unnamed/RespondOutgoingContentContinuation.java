package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public final class RespondOutgoingContentContinuation {
    public OutputState owner;
    public OutputState response;
    public OutputState result;
    public OutputState resumeState;
    public OutputState body;
    public OutputState tintEnd;
    public Typeface typeface;
    public final FontHelper fontHelper;
    public boolean typefaceFallback;
    public final TextViewHost view;
    public int textStyle = 0;
    public int fontWeight = -1;

    public RespondOutgoingContentContinuation(TextViewHost view) {
        this.view = view;
        this.fontHelper = new FontHelper(view);
    }

    public final void applyTint(Drawable drawable, OutputState tintInfo) {
        if (!(drawable == null || tintInfo == null)) {
            ResourceManager.tintDrawable(drawable, tintInfo, this.view.getDrawableState());
        }
    }

    public static OutputState createTintInfo(Context context, ResourceManager resourceManager, int resId) {
        ColorStateList tintList;
        synchronized (resourceManager) {
            tintList = resourceManager.resources.getTintList(context, resId);
        }
        if (tintList != null) {
            OutputState outputState = new OutputState();
            outputState.hasTintList = true;
            outputState.tintList = tintList;
            return outputState;
        }
        return null;
    }

    public final void applyCompoundDrawablesTint() {
        if (this.response != null || this.body != null || this.result != null || this.owner != null) {
            Drawable[] compoundDrawables = this.view.getCompoundDrawables();
            applyTint(compoundDrawables[0], this.response);
            applyTint(compoundDrawables[1], this.body);
            applyTint(compoundDrawables[2], this.result);
            applyTint(compoundDrawables[3], this.owner);
        }
        if (this.resumeState != null || this.tintEnd != null) {
            Drawable[] compoundDrawablesRelative = this.view.getCompoundDrawablesRelative();
            applyTint(compoundDrawablesRelative[0], this.resumeState);
            applyTint(compoundDrawablesRelative[2], this.tintEnd);
        }
    }

    public final void loadFromAttributes(Context context, ByteBufferPool values) {
        TypedArray array = (TypedArray) values.attributes;
        this.textStyle = array.getInt(2, this.textStyle);
        this.fontWeight = array.getInt(11, -1);
        if (this.fontWeight != -1) {
            // A set weight keeps only the italic bit of the style
            this.textStyle &= 2;
        }
        int fontIndex = 10;
        if (!array.hasValue(10) && !array.hasValue(12)) {
            if (array.hasValue(1)) {
                this.typefaceFallback = false;
                int family = array.getInt(1, 1);
                if (family == 1) {
                    this.typeface = Typeface.SANS_SERIF;
                    return;
                }
                if (family == 2) {
                    this.typeface = Typeface.SERIF;
                    return;
                }
                if (family == 3) {
                    this.typeface = Typeface.MONOSPACE;
                    return;
                }
            }
        } else {
            this.typeface = null;
            if (array.hasValue(12)) {
                fontIndex = 12;
            }
            int fontWeight = this.fontWeight;
            int textStyle = this.textStyle;
            if (!context.isRestricted()) {
                FontCallback callback = new FontCallback(this, fontWeight, textStyle);
                try {
                    Typeface font = values.getFont(fontIndex, this.textStyle, callback);
                    if (font != null) {
                        if (this.fontWeight != -1) {
                            this.typeface = Typeface.create(Typeface.create(font, 0), this.fontWeight, (this.textStyle & 2) != 0);
                        } else {
                            this.typeface = font;
                        }
                    }
                    this.typefaceFallback = this.typeface == null;
                } catch (UnsupportedOperationException | Resources.NotFoundException e) {
                    // Falls back to the family name below
                }
            }
            if (this.typeface == null) {
                String familyName = array.getString(fontIndex);
                if (familyName != null) {
                    if (this.fontWeight != -1) {
                        this.typeface = Typeface.create(Typeface.create(familyName, 0), this.fontWeight, (this.textStyle & 2) != 0);
                    } else {
                        this.typeface = Typeface.create(familyName, this.textStyle);
                    }
                }
            }
        }
    }
}
