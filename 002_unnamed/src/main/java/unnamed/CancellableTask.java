package unnamed;

import android.content.SharedPreferences;

/**
 * One Apple HID controller action chosen by kind: 0 is the task the connection service guard holds
 * (cancelled when the service goes away), 1 reads every stored preference, 2 runs when the HID app
 * is registered.
 */
public final class CancellableTask {
    public final AppleHidController controller;
    public final int kind;

    public CancellableTask(AppleHidController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    /** Kind 0: the foreground service stopped under a running session, so the session closes. */
    public void cancel() {
        AppleHidController controller = this.controller;
        controller.handler.post(() -> controller.close("APPLE_CONTROL_FAILED"));
    }

    public Object invoke() {
        AppleHidController controller = this.controller;
        switch (this.kind) {
            case 1:
                return ((SharedPreferences) controller.preferences).getAll();
            case 2:
                controller.registered = true;
                controller.tryConnect();
                controller.reportBondedDevices(null);
                return null;
            default:
                cancel();
                return null;
        }
    }
}
