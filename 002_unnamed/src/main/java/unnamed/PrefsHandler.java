package unnamed;

/**
 * One Apple HID controller callback chosen by kind: 0 and 2 cancel a posted runnable, 1 reads a
 * stored string, 3 closes the controller with a failure code.
 */
public final class PrefsHandler {
    public final AppleHidController controller;
    public final int kind;

    public PrefsHandler(AppleHidController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    public Object invoke(Object arg) {
        AppleHidController controller = this.controller;
        switch (this.kind) {
            case 1:
                // Null when the key is not stored.
                return controller.preferences.getString((String) arg, null);
            case 3:
                controller.close((String) arg);
                return null;
            default:
                controller.handler.removeCallbacks((Runnable) arg);
                return null;
        }
    }

    public void reportError(String code) {
        invoke(code);
    }
}
