// Stand-in for io.flutter.plugin.platform.PlatformViewsController under its short name (Flutter engine, not
// rebuilt): e(boolean) switches the synchronisation of platform views with the Flutter frames.
package io.flutter.plugin.platform;

public class c {
    public boolean synchronizeToNativeViewHierarchy = true;

    public void e(boolean synchronize) {
        synchronizeToNativeViewHierarchy = synchronize;
    }
}
