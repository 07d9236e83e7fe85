// Stand-in for io.flutter.plugin.platform.PlatformViewsController (Flutter engine, not
// rebuilt): synchronizeToNativeViewHierarchy(boolean) switches the synchronisation of platform views
// with the Flutter frames.
package io.flutter.plugin.platform;

public class PlatformViewsController {
    public boolean synchronizeToNativeViewHierarchy = true;

    public void synchronizeToNativeViewHierarchy(boolean synchronize) {
        synchronizeToNativeViewHierarchy = synchronize;
    }
}
