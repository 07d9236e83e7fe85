package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigInteger;

/**
 * Type 0 checks the window extensions provider; any other type builds a comparable version number
 * from target.
 */
public final class WindowExtensionProbe extends IndexedValue2 implements Job2 {
    public final int type;
    public final Object target;

    public WindowExtensionProbe(int type, Object target) {
        super(0);
        this.type = type;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.type) {
                case 0:
                    {
                        WindowExtensionsLoader extensionsLoader = (WindowExtensionsLoader) this.target;
                        Class<?> clsLoadClass = extensionsLoader.classLoader.loadClass("androidx.window.extensions.WindowExtensionsProvider");
                        clsLoadClass.getClass();
                        Method declaredMethod = clsLoadClass.getDeclaredMethod("getWindowExtensions", new Class[0]);
                        Class<?> clsLoadClass2 = extensionsLoader.classLoader.loadClass("androidx.window.extensions.WindowExtensions");
                        clsLoadClass2.getClass();
                        declaredMethod.getClass();
                        // True only when getWindowExtensions is public and returns exactly
                        // WindowExtensions from the same loader; a missing class or method throws
                        // rather than returning false.
                        return declaredMethod.getReturnType().equals(clsLoadClass2) && Modifier.isPublic(declaredMethod.getModifiers());
                    }
                default:
                    {
                        VersionInfo version = (VersionInfo) this.target;
                        // Puts major at bit 64 and up, minor in bits 32 to 63 and patch in bits 0
                        // to 31, so 1.2.3 gives 2^64 + 2·2^32 + 3. Ordering holds while minor and
                        // patch are non-negative and below 2^32.
                        return BigInteger.valueOf(version.major).shiftLeft(32).or(BigInteger.valueOf(version.minor)).shiftLeft(32)
                                .or(BigInteger.valueOf(version.patch));
                    }
            }
        } catch (Throwable thrown) {
            // rethrowUnchecked always throws; the outer throw only lets the statement type-check.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked reflection exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
