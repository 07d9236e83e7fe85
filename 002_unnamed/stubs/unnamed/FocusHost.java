// Stand-in for the Flutter platform-views controller as SurfaceAlphaCallback names it (Flutter engine, not
// rebuilt): the surface transaction it fills, the engine that schedules a frame, the pending surface callbacks.
package unnamed;

import android.util.SparseArray;
import android.view.SurfaceControl;
import android.view.SurfaceHolder;

import io.flutter.embedding.engine.FlutterJNI;

public class FocusHost {
    public final FlutterJNI frameScheduler;
    public final SparseArray<SurfaceHolder.Callback> callbacks = new SparseArray<>();
    public SurfaceControl.Transaction pending;

    public FocusHost(FlutterJNI frameScheduler) {
        this.frameScheduler = frameScheduler;
    }

    /** The transaction the next frame applies. */
    public SurfaceControl.Transaction transaction() {
        if (pending == null) {
            pending = new SurfaceControl.Transaction();
        }
        return pending;
    }
}
