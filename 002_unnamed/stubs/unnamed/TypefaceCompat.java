// Stand-in for androidx.core.graphics.TypefaceCompat (androidx core, not served): builds a typeface
// from provider fonts. No provider fonts exist here (see FontProvider), so nothing is built and null is given.
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.List;

public final class TypefaceCompat {
    /** The platform implementation (TypefaceCompatBaseImpl role). */
    public static final TypefaceCompat a = new TypefaceCompat();

    public static Typeface a(Context context, FontInfo[] fonts, int style) {
        return null;
    }

    public Typeface b(Context context, List fonts, int style) {
        return null;
    }
}
