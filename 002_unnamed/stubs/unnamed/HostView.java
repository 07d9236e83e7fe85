// Stand-in for io.flutter.embedding.android.FlutterView as the accessibility listeners name it (Flutter
// engine, not rebuilt): the view the engine draws into, with its engine.
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

public class HostView extends FrameLayout {
    public EngineHandle engine;

    public HostView(Context context) {
        super(context);
    }
}
