package unnamed;

import android.view.Window;

public final class WindowCallbackWrapper extends InsetsControllerImpl30 {
    /**
     * Adds nothing; the window goes straight to InsetsControllerImpl30.
     */
    public WindowCallbackWrapper(Window window) {
        super(window);
    }
}
