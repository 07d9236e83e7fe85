/*
 * Listens for virtual display pause and resume events and takes no action on either; the stop
 * event keeps the base class behavior.
 */
package unnamed;

import android.hardware.display.VirtualDisplay;

public final class VirtualDisplayCallback extends VirtualDisplay.Callback {
    @Override
    public final void onPaused() {
    }

    @Override
    public final void onResumed() {
    }
}
