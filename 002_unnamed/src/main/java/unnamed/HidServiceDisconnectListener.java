package unnamed;

/**
 * Runs on the controller's handler when the HID device profile service goes away: the proxy is
 * gone, so the controller drops it and closes.
 */
public final class HidServiceDisconnectListener implements Runnable {
    public final AppleHidController owner;
    public final int kind;

    public HidServiceDisconnectListener(AppleHidController owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        AppleHidController owner = this.owner;
        owner.connecting = false;
        if (owner.closed) {
            return;
        }
        // The proxy is dead; close must not use it.
        owner.hidDevice = null;
        owner.close("APPLE_CONTROL_FAILED");
    }
}
