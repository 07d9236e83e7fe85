// Stand-in for androidx.window.extensions.layout.WindowLayoutInfo (window extensions, not served).
package androidx.window.extensions.layout;

import java.util.List;

public final class WindowLayoutInfo {
    private final List displayFeatures;

    public WindowLayoutInfo(List displayFeatures) {
        this.displayFeatures = displayFeatures;
    }

    public List getDisplayFeatures() {
        return displayFeatures;
    }
}
