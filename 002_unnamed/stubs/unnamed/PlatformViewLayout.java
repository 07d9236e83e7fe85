// Stand-in for the Flutter engine's PlatformViewWrapper (Flutter engine, not rebuilt): the layout a
// platform view is shown in.
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

public class PlatformViewLayout extends FrameLayout {
    public PlatformViewLayout(Context context) {
        super(context);
    }
}
