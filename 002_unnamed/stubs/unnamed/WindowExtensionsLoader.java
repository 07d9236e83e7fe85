// Stand-in for androidx.window's extension loader (androidx.window, not served): the class loader it looks in.
package unnamed;

public final class WindowExtensionsLoader {
    public final ClassLoader classLoader;

    public WindowExtensionsLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }
}
