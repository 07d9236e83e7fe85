package unnamed;

import android.bluetooth.BluetoothDevice;

/**
 * Guard of a pending key press: true while the controller still runs the same session, is ready
 * and is connected to the same peer address as when the press began.
 */
public final class WriteTask {
    public final AppleHidController controller;
    public final String sessionId;
    public final String address;
    public final int kind;

    public WriteTask(AppleHidController controller, String sessionId, String address, int kind) {
        this.controller = controller;
        this.sessionId = sessionId;
        this.address = address;
        this.kind = kind;
    }

    public Object invoke() {
        AppleHidController controller = this.controller;
        BluetoothDevice connected = controller.connectedDevice;
        return controller.enabled && !controller.closed && controller.sessionId.equals(this.sessionId)
                && controller.isReady() && connected != null && connected.getAddress().equals(this.address);
    }
}
