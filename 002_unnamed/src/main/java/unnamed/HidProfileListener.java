/*
 * Receives Bluetooth profile service callbacks for a controller. A connected proxy that is a
 * BluetoothHidDevice is logged, noting whether the callback ran on the main looper, and is then
 * handed to the controller's handler as a posted task; a disconnect also posts a task there.
 */
package unnamed;

import android.bluetooth.BluetoothHidDevice;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import java.util.Collections;
import java.util.Map;

public final class HidProfileListener implements BluetoothProfile.ServiceListener {
   public final AppleHidController owner;

   public HidProfileListener(AppleHidController controller) {
      super();
      this.owner = controller;
   }

   @Override
   public final void onServiceConnected(int profile, BluetoothProfile proxy) {
      BluetoothHidDevice device;
      if (proxy instanceof BluetoothHidDevice) {
         device = (BluetoothHidDevice) proxy;
      } else {
         device = null;
      }
      // Proxies of any other profile type are ignored without logging.
      if (device == null) {
         return;
      }

      Map map = Collections.singletonMap("main_thread",
              String.valueOf(Equality.areEqual(Looper.myLooper(), Looper.getMainLooper())));
      AppleHidController.logEvent("profile_connected", map);
      AppleHidController owner = this.owner;
      owner.handler.post(new HidServiceListener(0, owner, device));
   }

   @Override
   public final void onServiceDisconnected(int profile) {
      AppleHidController owner = this.owner;
      owner.handler.post(new HidServiceDisconnectListener(owner, 2));
   }
}
