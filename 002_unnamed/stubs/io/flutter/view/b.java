// Stand-in for the Flutter engine's accessibility view role under its short name (Flutter engine, not
// rebuilt): l() applies the current contrast and accessibility settings again.
package io.flutter.view;

public class b {
    public int settingsUpdates;

    public void l() {
        settingsUpdates++;
    }
}
