/*
 * Releases the held WifiLock when closed, so it can be used with try-with-resources.
 */
package unnamed;

import android.net.wifi.WifiManager;

public final class WifiLockHolder implements AutoCloseable {
    public final WifiManager.WifiLock wifiLock;

    public WifiLockHolder(WifiManager.WifiLock wifiLock) {
        this.wifiLock = wifiLock;
    }

    @Override
    public final void close() {
        // Skips release when the lock is not held, because releasing an unheld reference-counted
        // lock throws.
        if (this.wifiLock.isHeld()) {
            this.wifiLock.release();
        }
    }
}
