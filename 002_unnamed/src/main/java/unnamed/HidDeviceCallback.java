/*
 * Reacts to the platform's Bluetooth HID device callbacks on behalf of one host controller, whose
 * fields it reads and mutates directly. Every callback returns at once after the host is closed.
 * Apart from the registration callback, each one acts only for the host's pending or target device
 * and ignores other devices, or disconnects them when they connect. Connection changes update the
 * host's connected-device state, store a hashed model-to-address entry in the service controller
 * after a bonded connection, and send the initial reports. Report requests are answered from the
 * host's current stick position, and registration changes advance the host's state machine.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidDevice;

import java.util.Collections;
import java.util.Map;

public final class HidDeviceCallback extends BluetoothHidDevice.Callback {
    public final AppleHidController host;

    public HidDeviceCallback(AppleHidController host) {
        this.host = host;
    }

    @Override // android.bluetooth.BluetoothHidDevice.Callback
    public void onConnectionStateChanged(BluetoothDevice device, int state) {
        device.getClass();
        AppleHidController appleHidController = this.host;
        // The closed check comes first in every callback, so events arriving after close cannot
        // revive state.
        if (appleHidController.closed) {
            return;
        }
        BluetoothDevice pendingDevice = appleHidController.pendingDevice;
        // A pending device is handled first: its disconnect clears it, cancels the retry runnable
        // and tries the connection again, while its connect is refused by disconnecting it. State
        // 0 and 2 are the platform's disconnected and connected values.
        if (CheckUtils.objectsEqual(pendingDevice != null ? pendingDevice.getAddress() : null, device.getAddress())) {
            if (state == 0) {
                appleHidController.pendingDevice = null;
                appleHidController.handler.removeCallbacks(appleHidController.retryRunnable);
                appleHidController.tryConnect();
                appleHidController.reportBondedDevices(null);
                return;
            }
            if (state == 2) {
                BluetoothHidDevice bluetoothHidDevice = appleHidController.hidDevice;
                if (bluetoothHidDevice != null) {
                    bluetoothHidDevice.disconnect(device);
                    return;
                }
                return;
            }
            return;
        }
        BluetoothDevice targetDevice = appleHidController.targetDevice;
        // A device that is neither pending nor the target is disconnected as soon as it connects;
        // its other state changes are ignored.
        if (!CheckUtils.objectsEqual(targetDevice != null ? targetDevice.getAddress() : null, device.getAddress())) {
            if (state == 2) {
                BluetoothHidDevice bluetoothHidDevice2 = appleHidController.hidDevice;
                if (bluetoothHidDevice2 != null) {
                    bluetoothHidDevice2.disconnect(device);
                    return;
                }
                return;
            }
            return;
        }
        if (state == 0) {
            BluetoothDevice connectedDevice = appleHidController.connectedDevice;
            // The close reason depends on whether the target had actually been connected: losing a
            // live connection differs from a connection attempt that never completed.
            boolean z = CheckUtils.objectsEqual(connectedDevice != null ? connectedDevice.getAddress() : null, device.getAddress());
            appleHidController.connectedDevice = null;
            appleHidController.connectAttempted = false;
            // Connection state is reset even when the host is disabled, but close is only
            // requested while enabled.
            if (appleHidController.enabled) {
                appleHidController.close(z ? "APPLE_CONTROL_DISCONNECTED" : "APPLE_CONTROL_FAILED");
                return;
            }
            return;
        }
        // Intermediate states such as connecting or disconnecting only refresh the bonded-device
        // report.
        if (state != 2) {
            appleHidController.reportBondedDevices(null);
            return;
        }
        appleHidController.connectAttempted = false;
        appleHidController.connectedDevice = device;
        ServiceController networkScanner = appleHidController.serviceController;
        String deviceModel = appleHidController.deviceModel;
        BluetoothDevice target = appleHidController.targetDevice;
        target.getClass();
        String address7 = target.getAddress();
        address7.getClass();
        String address8 = device.getAddress();
        address8.getClass();
        // Bond state 12 is the platform's bonded value; only a bonded device whose address equals
        // the target's gets remembered.
        boolean z2 = device.getBondState() == 12;
        networkScanner.getClass();
        deviceModel.getClass();
        if (z2 && address7.equals(address8)) {
            String prefix = networkScanner.prefix;
            // The stored key is the scanner's prefix plus the SHA-256 hex of the UTF-8 device
            // model, mapped to the target address, so the same model later finds the same address.
            byte[] bytes = deviceModel.getBytes(CharsetConstants.UTF_8);
            bytes.getClass();
            networkScanner.put(prefix + ServiceController.sha256Hex(bytes), address7);
        }
        // Initial reports go out before the bonded list is reported, once the connection is
        // recorded.
        appleHidController.sendInitialReports(null);
        appleHidController.reportBondedDevices(null);
    }

    @Override // android.bluetooth.BluetoothHidDevice.Callback
    public void onGetReport(BluetoothDevice device, byte type, byte id, int bufferSize) {
        device.getClass();
        AppleHidController appleHidController = this.host;
        if (appleHidController.closed) {
            return;
        }
        String address = device.getAddress();
        BluetoothDevice targetDevice = appleHidController.targetDevice;
        if (CheckUtils.objectsEqual(address, targetDevice != null ? targetDevice.getAddress() : null)) {
            byte[] report = null;
            // Report id 1 answers with the current stick position with no touch, id 2 with an
            // all-released keyboard report, id 3 with a single zero byte; any other id leaves the
            // report null.
            if (id == 1) {
                report = HidReports.touchReport(appleHidController.stickX, appleHidController.stickY, false);
            } else if (id == 2) {
                report = HidReports.keyboardReport(0, 0);
            } else if (id == 3) {
                report = new byte[]{0};
            }
            // Only report type 1 with a known id is answered; a null report, or a caller buffer
            // that is positive but smaller than the report, gets error 2. For example, a 5-byte
            // touch report requested with bufferSize 3 is refused, while bufferSize 0 means no
            // limit.
            if (type != 1 || report == null || (bufferSize > 0 && bufferSize < report.length)) {
                BluetoothHidDevice bluetoothHidDevice = appleHidController.hidDevice;
                if (bluetoothHidDevice != null) {
                    bluetoothHidDevice.reportError(device, (byte) 2);
                    return;
                }
                return;
            }
            BluetoothHidDevice bluetoothHidDevice2 = appleHidController.hidDevice;
            if (bluetoothHidDevice2 != null) {
                bluetoothHidDevice2.replyReport(device, type, id, report);
            }
        }
    }

    @Override // android.bluetooth.BluetoothHidDevice.Callback
    public void onSetProtocol(BluetoothDevice device, byte protocol) {
        device.getClass();
        AppleHidController appleHidController = this.host;
        if (appleHidController.closed) {
            return;
        }
        String address = device.getAddress();
        BluetoothDevice targetDevice = appleHidController.targetDevice;
        if (CheckUtils.objectsEqual(address, targetDevice != null ? targetDevice.getAddress() : null)) {
            appleHidController.sendInitialReports(null);
            // Protocol 1 enables discovery; any other protocol disables it and reports the
            // unsupported reason with the bonded list, after the initial reports have been resent
            // either way.
            boolean z = protocol == 1;
            appleHidController.discoveryEnabled = z;
            appleHidController.reportBondedDevices(z ? null : "APPLE_CONTROL_UNSUPPORTED");
        }
    }

    @Override // android.bluetooth.BluetoothHidDevice.Callback
    public void onSetReport(BluetoothDevice device, byte type, byte id, byte[] data) {
        device.getClass();
        data.getClass();
        AppleHidController appleHidController = this.host;
        if (appleHidController.closed) {
            return;
        }
        String address = device.getAddress();
        BluetoothDevice targetDevice = appleHidController.targetDevice;
        if (CheckUtils.objectsEqual(address, targetDevice != null ? targetDevice.getAddress() : null)) {
            BluetoothHidDevice bluetoothHidDevice = appleHidController.hidDevice;
            if (bluetoothHidDevice != null) {
                // Writes from the host side are never accepted: the target always receives error
                // 3.
                bluetoothHidDevice.reportError(device, (byte) 3);
            }
        }
    }

    @Override // android.bluetooth.BluetoothHidDevice.Callback
    public void onVirtualCableUnplug(BluetoothDevice device) {
        device.getClass();
        AppleHidController appleHidController = this.host;
        if (appleHidController.closed) {
            return;
        }
        String address = device.getAddress();
        BluetoothDevice targetDevice = appleHidController.targetDevice;
        if (CheckUtils.objectsEqual(address, targetDevice != null ? targetDevice.getAddress() : null)) {
            ServiceController networkScanner = appleHidController.serviceController;
            String address2 = device.getAddress();
            address2.getClass();
            // Unplugging the virtual cable drops every stored entry that maps to this address, so
            // the next connection has to pair again before the host closes.
            networkScanner.removeKeysWithValue(address2);
            appleHidController.close("APPLE_CONTROL_PAIR_REQUIRED");
        }
    }

    @Override // android.bluetooth.BluetoothHidDevice.Callback
    public void onAppStatusChanged(BluetoothDevice pluggedDevice, boolean registered) {
        AppleHidController appleHidController = this.host;
        if (appleHidController.closed) {
            return;
        }
        // The registration flag is logged as a string under a single key.
        Map map = Collections.singletonMap("registered", String.valueOf(registered));
        map.getClass();
        AppleHidController.logEvent("registration_changed", map);
        AppleReceiverManager machine = appleHidController.stateMachine;
        RegistrationState registrationState = (RegistrationState) machine.handler;
        RegistrationState registrationState2 = RegistrationState.WAITING;
        RegistrationState registrationState3 = RegistrationState.REGISTERED;
        // The state machine only reacts while WAITING or REGISTERED; in any other state the event
        // is logged and ignored. In both accepted states the active session is handed to the
        // requests callback first.
        if (registrationState == registrationState2 || registrationState == registrationState3) {
            ((PrefsHandler) machine.requests).invoke(machine.activeSession);
            // A lost registration closes the machine and reports the failure, even if it had been
            // REGISTERED.
            if (!registered) {
                machine.handler = RegistrationState.CLOSED;
                ((PrefsHandler) machine.callback).invoke("APPLE_CONTROL_REGISTRATION_FAILED");
                return;
            }
            // Moving into REGISTERED runs the queued task once; a repeated registered event while
            // already REGISTERED does nothing more.
            if ((RegistrationState) machine.handler != registrationState3) {
                machine.handler = registrationState3;
                ((CancellableTask) machine.queue).invoke();
            }
        }
    }
}
