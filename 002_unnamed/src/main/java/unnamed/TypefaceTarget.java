/*
 * Receives the result of a font load for an owner that is held only weakly, so a pending load does
 * not keep the owner reachable. On success it optionally restyles the typeface and posts it to the
 * owner's view; on failure it posts a FontFailedTask to the main looper.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public final class TypefaceTarget {
    public final WeakReference<RespondOutgoingContentContinuation> owner;
    public final int style;
    public final int weight;

    public TypefaceTarget(RespondOutgoingContentContinuation owner, int style, int weight) {
        this.owner = new WeakReference<>(owner);
        this.style = style;
        this.weight = weight;;
    }

    public void onFontLoaded(Typeface typeface) {
        RespondOutgoingContentContinuation ownerInstance = owner.get();
        // If the owner has already been collected, the loaded typeface is dropped.
        if (ownerInstance == null) return;

        final Typeface finalTypeface;
        // A style of -1 keeps the typeface as loaded; otherwise bit 2 of weight decides whether
        // the result is italic.
        if (style != -1) {
            int weight = this.weight;
            boolean italic = (weight & 2) != 0;
            finalTypeface =
                Typeface.create(typeface, style, italic);
        } else {
            finalTypeface = typeface;
        }

        // View.post queues the DispatchTask3 on the view's UI thread, so the typeface is applied
        // there rather than on the thread that delivered the font.
        ownerInstance.view.post(new DispatchTask3(0, ownerInstance.view, finalTypeface));
    }

    public void onFontFailed() {
        (new Handler(Looper.getMainLooper())).post(new FontFailedTask());
    }
}
