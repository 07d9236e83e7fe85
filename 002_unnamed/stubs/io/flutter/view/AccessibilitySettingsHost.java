// Stand-in for the Flutter engine's accessibility view role under its short name b (Flutter engine, not
// rebuilt): updateSettings() applies the current contrast and accessibility settings again.
// Its real name is not known, so it is named here for that role.
package io.flutter.view;

public class AccessibilitySettingsHost {
    public int settingsUpdates;

    public void updateSettings() {
        settingsUpdates++;
    }
}
