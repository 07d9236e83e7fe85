package unnamed;

import android.bluetooth.BluetoothHidDevice;
import android.bluetooth.BluetoothHidDeviceAppSdpSettings;

/**
 * Runs on the controller's handler once the HID device profile proxy is connected (kind 0): keeps
 * the proxy, registers the HID app (digitizer, keyboard and consumer reports) and waits for the
 * registration callback, giving up after REGISTRATION_TIMEOUT_MS.
 */
public final class HidServiceListener implements Runnable {
    public static final long REGISTRATION_TIMEOUT_MS = 10_000L;
    public final int kind;
    public final AppleHidController owner;
    public final BluetoothHidDevice device;

    public HidServiceListener(int kind, AppleHidController owner, BluetoothHidDevice device) {
        this.kind = kind;
        this.owner = owner;
        this.device = device;
    }

    @Override
    public void run() {
        AppleHidController owner = this.owner;
        owner.connecting = false;
        // A proxy that arrives after close is handed straight back. 19 is BluetoothProfile.HID_DEVICE.
        if (owner.closed) {
            owner.adapter.closeProfileProxy(19, this.device);
            return;
        }
        owner.hidDevice = this.device;
        AppleReceiverManager machine = owner.stateMachine;
        machine.handler = RegistrationState.WAITING;
        ((CoroutineStateMachine) machine.nsdManager).invoke(machine.activeSession, REGISTRATION_TIMEOUT_MS);
        BluetoothHidDeviceAppSdpSettings sdp = new BluetoothHidDeviceAppSdpSettings(
                "Cast Control", "Keyboard and pointer", "Android", BluetoothHidDevice.SUBCLASS1_COMBO,
                HidReports.consumerDescriptor);
        boolean accepted = this.device.registerApp(sdp, null, null, owner.handler::post, owner.hidCallback);
        if (!accepted) {
            ((PrefsHandler) machine.requests).invoke(machine.activeSession);
            machine.handler = RegistrationState.CLOSED;
            ((PrefsHandler) machine.callback).invoke("APPLE_CONTROL_REGISTRATION_FAILED");
        }
    }
}
