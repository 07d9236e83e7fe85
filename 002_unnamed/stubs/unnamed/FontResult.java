// Stand-in for androidx.core.provider.FontRequestWorker.TypefaceResult (androidx core, not served):
// a typeface or a result code.
package unnamed;

import android.graphics.Typeface;

public final class FontResult {
    public final Typeface typeface;
    public final int result;

    public FontResult(int result) {
        this.typeface = null;
        this.result = result;
    }

    public FontResult(Typeface typeface) {
        this.typeface = typeface;
        this.result = 0;
    }
}
