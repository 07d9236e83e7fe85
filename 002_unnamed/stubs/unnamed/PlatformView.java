// Stand-in for io.flutter.plugin.platform.PlatformView (Flutter engine, not rebuilt): an Android view shown
// inside the Flutter UI.
package unnamed;

import android.view.View;

public interface PlatformView {
    View getView();

    default void dispose() {
    }
}
