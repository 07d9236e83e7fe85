// Stand-in for androidx.window.sidecar.SidecarProvider (window sidecar, not served): a device without
// the sidecar library, as on this host.
package androidx.window.sidecar;

import android.content.Context;

public final class SidecarProvider {
    private SidecarProvider() {
    }

    public static SidecarInterface getSidecarImpl(Context context) {
        return null;
    }

    public static String getApiVersion() {
        throw new UnsupportedOperationException("no window sidecar");
    }
}
