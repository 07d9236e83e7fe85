/*
 * Contract for view lookup by int id, accessibility attachment and disposal.
 */
package unnamed;

import android.view.View;

public interface ViewHost {
    void attach(io.flutter.view.AccessibilitySettingsHost target);

    boolean hasView(int i);

    void dispose();

    View getView(int i);
}
