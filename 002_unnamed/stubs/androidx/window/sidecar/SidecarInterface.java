// Stand-in for androidx.window.sidecar.SidecarInterface (window sidecar, not served).
package androidx.window.sidecar;

public interface SidecarInterface {
    SidecarDeviceState getDeviceState();
}
