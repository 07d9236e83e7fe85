// Stand-in for the Flutter engine's FlutterMutatorView (Flutter engine, not rebuilt): the layout a
// platform view is shown in.
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

public class MutatorLayout extends FrameLayout {
    public MutatorLayout(Context context) {
        super(context);
    }
}
