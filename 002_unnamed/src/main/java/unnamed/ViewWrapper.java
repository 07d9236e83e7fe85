/*
 * Exposes a fixed View as a PlatformView, returning the view it was given.
 */
package unnamed;

import android.view.View;

public final class ViewWrapper implements PlatformView {
    public final View view;

    public ViewWrapper(View view) {
        this.view = view;
    }

    @Override
    public final View getView() {
        return view;
    }
}
