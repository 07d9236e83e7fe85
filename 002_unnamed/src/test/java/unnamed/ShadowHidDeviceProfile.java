package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidDevice;
import android.bluetooth.BluetoothHidDeviceAppQosSettings;
import android.bluetooth.BluetoothHidDeviceAppSdpSettings;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-side stand-in for the phone's Bluetooth HID device profile (BluetoothHidDevice), which Robolectric does
 * not shadow. It plays the Bluetooth stack and the peer: registering the HID app succeeds, a connect to a bonded
 * peer succeeds, and every report sent is recorded as "id:hex bytes".
 */
@Implements(BluetoothHidDevice.class)
public class ShadowHidDeviceProfile {
    public BluetoothHidDeviceAppSdpSettings sdp;
    public final Set<String> connected = new HashSet<>();
    public final List<String> reports = new ArrayList<>();
    private Executor executor;
    private BluetoothHidDevice.Callback callback;

    @Implementation
    protected void __constructor__(Context context, BluetoothAdapter adapter) {
    }

    @Implementation
    protected boolean registerApp(BluetoothHidDeviceAppSdpSettings sdp, BluetoothHidDeviceAppQosSettings inQos,
            BluetoothHidDeviceAppQosSettings outQos, Executor executor, BluetoothHidDevice.Callback callback) {
        this.sdp = sdp;
        this.executor = executor;
        this.callback = callback;
        executor.execute(() -> callback.onAppStatusChanged(null, true));
        return true;
    }

    @Implementation
    protected boolean unregisterApp() {
        sdp = null;
        return true;
    }

    @Implementation
    protected int getConnectionState(BluetoothDevice device) {
        return connected.contains(device.getAddress()) ? 2 : 0;
    }

    @Implementation
    protected boolean connect(BluetoothDevice device) {
        executor.execute(() -> {
            connected.add(device.getAddress());
            callback.onConnectionStateChanged(device, 2);
        });
        return true;
    }

    @Implementation
    protected boolean disconnect(BluetoothDevice device) {
        executor.execute(() -> {
            connected.remove(device.getAddress());
            callback.onConnectionStateChanged(device, 0);
        });
        return true;
    }

    @Implementation
    protected boolean sendReport(BluetoothDevice device, int id, byte[] data) {
        if (!connected.contains(device.getAddress())) {
            return false;
        }
        StringBuilder text = new StringBuilder().append(id).append(':');
        for (byte b : data) {
            text.append(String.format(" %02x", b & 0xff));
        }
        reports.add(text.toString());
        return true;
    }
}
