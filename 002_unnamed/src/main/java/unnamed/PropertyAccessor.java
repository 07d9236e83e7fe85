package unnamed;

import kotlin.jvm.KotlinReflectionNotSupportedError;

/** Thrown when a property reference needs kotlin-reflect and it is not on the classpath. */
public class PropertyAccessor extends KotlinReflectionNotSupportedError {
    public PropertyAccessor(String message) {
        super(message);
    }
}
