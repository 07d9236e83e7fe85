/*
 * Looks up Throwable.addSuppressed(Throwable) by reflection once, when the class loads, and keeps
 * it, or keeps null when no public method matches.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class ThrowableHelper {
    public static final Method addSuppressedMethod;

    static {
        final Method[] methods = Throwable.class.getMethods();
        Method foundAddSuppressed = null;
        for (Method method : methods) {
            if (RuntimeChecks.objectsEqual(method.getName(), "addSuppressed")) {
                Class[] params = method.getParameterTypes();
                // Only a method with exactly one parameter of type Throwable is accepted.
                // getMethods lists public methods, including inherited ones.
                Object firstParam = params.length == 1 ? params[0] : null;
                if (RuntimeChecks.objectsEqual(firstParam, Throwable.class)) {
                    foundAddSuppressed = method;
                    break;
                }
            }
        }
        addSuppressedMethod = foundAddSuppressed;

        for (Method method : methods) {
            if (RuntimeChecks.objectsEqual(method.getName(), "getSuppressed")) {
                break;
            }
        }
    }
}
