// Stand-in for androidx.window.sidecar.SidecarWindowLayoutInfo (window sidecar, not served).
package androidx.window.sidecar;

import java.util.List;

public final class SidecarWindowLayoutInfo {
    public List<SidecarDisplayFeature> displayFeatures;
}
