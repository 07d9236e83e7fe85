/*
 * Reacts to broadcasts in one of two ways chosen by kind: kind 0 closes an AppleHidController
 * session when Bluetooth turns off or its target device is unbonded, and any other kind finishes a
 * WebViewActivity.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.flutter.plugins.urllauncher.WebViewActivity;

/**
 * Broadcast receiver for two purposes. kind 0 watches Bluetooth bond changes for the Apple
 * control session; any other kind finishes the WebView activity on the "close action" broadcast.
 */
public final class ActionReceiver extends BroadcastReceiver {

  public final int kind;
  public final Object owner;

  public ActionReceiver(int kind, Object owner) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    if (kind == 0) {
      AppleHidController controller = (AppleHidController) owner;
      if (controller.closed) {
        return;
      }
      // Bluetooth switched off: close the session.
      if (!controller.adapter.isEnabled()) {
        controller.close("APPLE_CONTROL_BLUETOOTH_OFF");
        return;
      }
      // The adapter check runs before this, so even a null intent closes the session when
      // Bluetooth is off.
      if (intent == null) {
        return;
      }
      BluetoothDevice device =
          (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
      if (device == null) {
        return;
      }
      // Only a bond-state change to BOND_NONE continues past here.
      if (!ObjectUtils.objectsEqual(
              intent.getAction(), BluetoothDevice.ACTION_BOND_STATE_CHANGED)
          || device.getBondState() != BluetoothDevice.BOND_NONE) {
        return;
      }
      // Keys mapped to the unbonded address are dropped for any device; the session closes only if
      // that device is the target, with a missing target comparing as null.
      controller.serviceController.removeKeysWithValue(device.getAddress());
      BluetoothDevice target = controller.targetDevice;
      if (ObjectUtils.objectsEqual(
          device.getAddress(),
          target != null ? target.getAddress() : null)) {
        controller.close("APPLE_CONTROL_PAIR_REQUIRED");
      }
    } else {
      if ("close action".equals(intent.getAction())) {
        ((WebViewActivity) owner).finish();
      }
    }
  }
}
