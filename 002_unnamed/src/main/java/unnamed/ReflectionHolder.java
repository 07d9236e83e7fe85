/*
 * Chooses one ReflectionBackend at class load: the full Kotlin reflection implementation when it
 * loads and casts, else a plain ReflectionBackend. createKotlinClass delegates to it.
 */
package unnamed;

import kotlin.reflect.KClass;

public abstract class ReflectionHolder {
    public static final ReflectionBackend factory;

    static {
        ReflectionBackend reflectionBackend;
        try {
            reflectionBackend = (ReflectionBackend) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        }
        catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            // Any load, access or cast failure falls back to the plain backend.
            reflectionBackend = null;
        }
        factory = reflectionBackend == null ? new ReflectionBackend() : reflectionBackend;
    }

    public static KClass createKotlinClass(Class clazz) {
        return factory.createKotlinClass(clazz);
    }
}
