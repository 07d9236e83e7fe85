// Stand-in for androidx.window.core.ExtensionsUtil (androidx.window, not served): the window
// extensions API level, 0 where the device has none, as here.
package unnamed;

public final class ExtensionsUtil {
    private ExtensionsUtil() {
    }

    public static int apiLevel() {
        try {
            Class provider = Class.forName("androidx.window.extensions.WindowExtensionsProvider");
            Object extensions = provider.getMethod("getWindowExtensions").invoke(null);
            return (Integer) extensions.getClass().getMethod("getVendorApiLevel").invoke(extensions);
        } catch (Throwable e) {
            return 0;
        }
    }
}
