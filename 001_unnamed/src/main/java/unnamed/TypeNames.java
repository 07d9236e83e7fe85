package unnamed;

import java.lang.reflect.Type;

/** Type names for reflection and coroutine failure reporting. */
public final class TypeNames {
    private TypeNames() {
    }

    public static String typeToString(Type type) {
        if (type instanceof Class) {
            Class cls = (Class) type;
            if (cls.isArray()) {
                return typeToString(cls.getComponentType()) + "[]";
            }
            return cls.getName();
        }
        return type.toString();
    }
}
