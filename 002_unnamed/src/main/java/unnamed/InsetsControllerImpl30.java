package unnamed;

import android.view.Window;
import android.view.WindowInsetsController;

/**
 * A window's insets controller (androidx.core WindowInsetsControllerCompat's API 30 part): the
 * window and the platform controller the system bar appearance is set through.
 */
public class InsetsControllerImpl30 {
    public final Window window;
    public final WindowInsetsController controller;

    public InsetsControllerImpl30(Window window) {
        this.window = window;
        this.controller = window.getInsetsController();
    }
}
