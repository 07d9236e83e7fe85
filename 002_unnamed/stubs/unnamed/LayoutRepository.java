// Stand-in for androidx.window.layout.adapter.WindowBackend (androidx.window, not served).
package unnamed;

import android.content.Context;

public interface LayoutRepository {
    void addListener(Context context, WindowContext windowContext, LayoutListener layoutListener);

    void removeListener(LayoutListener layoutListener);
}
