// Stand-in for androidx.window.sidecar.SidecarDeviceState (window sidecar, not served).
package androidx.window.sidecar;

public final class SidecarDeviceState {
    public int posture;
}
