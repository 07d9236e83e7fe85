package unnamed;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.ReflectionFactory;
import kotlin.reflect.KClass;

/** Kotlin class references (kotlin.jvm.internal.Reflection). */
public final class ClassReferences {
    public static final ReflectionFactory factory = new ReflectionFactory();

    private ClassReferences() {
    }

    public static KClass createKotlinClass(Class javaClass) {
        return Reflection.getOrCreateKotlinClass(javaClass);
    }
}
