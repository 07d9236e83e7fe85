package unnamed;

import android.view.Window;

public final class WindowCallbackWrapper extends PairingClient {
    /**
     * Adds nothing; the window goes straight to PairingClient.
     */
    public WindowCallbackWrapper(Window window) {
        super(window);
    }
}
