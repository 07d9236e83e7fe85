package unnamed;

import android.app.UiModeManager;

public final class ContrastChangeListener implements UiModeManager.ContrastChangeListener, ClassReference2 {
    public final io.flutter.view.b view;

    public ContrastChangeListener(io.flutter.view.b bVar) {
        this.view = bVar;
    }

    @Override
    public final void onContrastChanged(float f) {
        this.view.l();
    }
}
