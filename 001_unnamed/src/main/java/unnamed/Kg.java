package unnamed;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.ReflectionFactory;
import kotlin.reflect.KType;

/** Kotlin class and type references (kotlin.jvm.internal.Reflection). */
public final class Kg {
    public static final ReflectionFactory a = new ReflectionFactory();

    public static KType a(Class<?> type) {
        return Reflection.typeOf(type);
    }
}
