/*
 * Static helpers: prepare does nothing, and createSessionConfiguration builds an Android camera
 * SessionConfiguration from its four arguments, passed unchanged.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.params.SessionConfiguration;

import java.util.List;
import java.util.concurrent.Executor;

public abstract class AppleEvent {
    public static void prepare() {
    }

    /**
     * The outputs list is raw, so its element type is not checked here.
     */
    public static SessionConfiguration createSessionConfiguration(int sessionType, List outputs, Executor executor, CameraCaptureSession.StateCallback listener) {
        return new SessionConfiguration(sessionType, outputs, executor, listener);
    }
}
