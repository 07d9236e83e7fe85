/*
 * Forwards each system contrast change to the accessibility settings host, which recomputes its
 * settings; the new contrast value itself is ignored.
 */
package unnamed;

import android.app.UiModeManager;

public final class ContrastChangeListener implements UiModeManager.ContrastChangeListener, ClassReference2 {
    public final io.flutter.view.AccessibilitySettingsHost view;

    public ContrastChangeListener(io.flutter.view.AccessibilitySettingsHost view) {
        this.view = view;
    }

    @Override
    public final void onContrastChanged(float f) {
        this.view.updateSettings();
    }
}
