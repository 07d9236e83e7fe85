// Stand-in for androidx.window's ExtensionWindowBackendApi2 (androidx.window, not served).
package unnamed;

import androidx.window.extensions.layout.WindowLayoutComponent;

public final class LayoutComponentV2 {
    public final WindowLayoutComponent component;

    public LayoutComponentV2(WindowLayoutComponent component) {
        this.component = component;
    }
}
