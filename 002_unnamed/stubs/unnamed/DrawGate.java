// Stand-in for the Flutter activity delegate's first-frame draw gate (Flutter engine, not rebuilt): drawing
// waits until drawReady; pendingListener is the pre-draw listener still waiting.
package unnamed;

import android.view.ViewTreeObserver;

public class DrawGate {
    public boolean drawReady;
    public ViewTreeObserver.OnPreDrawListener pendingListener;
}
