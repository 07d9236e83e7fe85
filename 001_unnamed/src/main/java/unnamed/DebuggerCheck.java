/*
 * Reports debug mode through a lazily computed flag, and detects an attached debugger by looking
 * for "jdwp" in the JVM input arguments.
 */
package unnamed;

import java.lang.management.ManagementFactory;

public abstract class DebuggerCheck {
    public static final FileSystemConfig DEBUG_FLAG = CoroutineUtils.lazy(new DispatchingSupplier(12));

    public static boolean isDebugEnabled() {
        return ((Boolean) DEBUG_FLAG.getValue()).booleanValue();
    }

    public static final boolean isJdwpAttached() {
        boolean z;
        try {
            z = StringUtils2.contains(ManagementFactory.getRuntimeMXBean().getInputArguments().toString(), "jdwp", false);
        } catch (Throwable th) {
            z = false;
        }
        return z;
    }
}
