/*
 * Supplies the window layout backend on demand through invoke, returning null when none can be
 * made. It loads the extensions' WindowLayoutComponent through the class loader of ProviderHolder.
 * It then picks a wrapper by the extensions API level.
 */
package unnamed;

import androidx.window.extensions.layout.WindowLayoutComponent;

import java.util.Objects;

public final class WindowExtensionsProvider extends IndexedValue2 implements Job2 {
    public static final WindowExtensionsProvider INSTANCE = new WindowExtensionsProvider(0);

    public WindowExtensionsProvider(int i) {
        super(i);
    }

    @Override
    public final Object invoke() {
        try {
            ClassLoader classLoader = ProviderHolder.class.getClassLoader();
            WindowLayoutComponent componentOrNull = null;
            // A null class loader skips loading, and a null component leads to a null result.
            ExtensionsLoader extensionsLoader = classLoader != null ? new ExtensionsLoader(classLoader, new ClassLoaderHolder(classLoader)) : null;
            if (extensionsLoader != null) {
                componentOrNull = extensionsLoader.loadComponent();
            }
            if (componentOrNull != null) {
                ClassLoaderHolder classLoaderHolder = new ClassLoaderHolder(Objects.requireNonNull(classLoader));
                // Level 2 or higher uses LayoutComponentV2, level 1 uses WindowLayoutRegistry, and
                // anything lower gets an ExtensionWindowBackendApi0.
                int level = ExtensionsUtil.apiLevel();
                if (level >= 2) {
                    return new LayoutComponentV2(componentOrNull);
                }
                if (level == 1) {
                    return new WindowLayoutRegistry(componentOrNull, classLoaderHolder);
                }
                return new ExtensionWindowBackendApi0();
            }
            return null;
        } catch (Throwable th) {
            BuildConfig buildConfig = BuildConfig.INSTANCE;
            return null;
        }
    }
}
