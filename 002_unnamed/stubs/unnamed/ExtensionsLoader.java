// Stand-in for androidx.window's SafeWindowLayoutComponentProvider (androidx.window, not served):
// finds the device's window layout component; this host has no window extensions.
package unnamed;

import androidx.window.extensions.layout.WindowLayoutComponent;

public final class ExtensionsLoader {
    public final ClassLoader classLoader;
    public final ClassLoaderHolder adapter;

    public ExtensionsLoader(ClassLoader classLoader, ClassLoaderHolder adapter) {
        this.classLoader = classLoader;
        this.adapter = adapter;
    }

    public WindowLayoutComponent loadComponent() {
        try {
            Class provider = classLoader.loadClass("androidx.window.extensions.WindowExtensionsProvider");
            Object extensions = provider.getMethod("getWindowExtensions").invoke(null);
            return (WindowLayoutComponent) extensions.getClass().getMethod("getWindowLayoutComponent").invoke(extensions);
        } catch (Throwable e) {
            return null;
        }
    }
}
