package unnamed;

import android.graphics.Typeface;

/**
 * Receives a font loaded later for a text view (AppCompatTextHelper's ResourcesCompat.FontCallback
 * role): the weight and style asked for are applied, and the typeface goes to the view when the
 * view still waits for it.
 */
public final class FontCallback {
    public final RespondOutgoingContentContinuation owner;
    public final int fontWeight;
    public final int textStyle;

    public FontCallback(RespondOutgoingContentContinuation owner, int fontWeight, int textStyle) {
        this.owner = owner;
        this.fontWeight = fontWeight;
        this.textStyle = textStyle;
    }

    public void applyTypeface(Typeface typeface) {
        if (fontWeight != -1) {
            typeface = Typeface.create(typeface, fontWeight, (textStyle & 2) != 0);
        }
        if (owner.typefaceFallback) {
            owner.typeface = typeface;
            owner.view.setTypeface(typeface, textStyle);
        }
    }
}
