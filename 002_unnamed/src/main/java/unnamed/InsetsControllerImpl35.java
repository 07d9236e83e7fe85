package unnamed;

import android.view.Window;

public final class InsetsControllerImpl35 extends InsetsControllerImpl30 {
    /**
     * Adds nothing; the window goes straight to InsetsControllerImpl30.
     */
    public InsetsControllerImpl35(Window window) {
        super(window);
    }
}
