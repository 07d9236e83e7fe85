package unnamed;

import kotlin.jvm.KotlinReflectionNotSupportedError;

/** Thrown when a property reference needs kotlin-reflect and it is not on the classpath. */
public class ReflectionNotSupportedError extends KotlinReflectionNotSupportedError {
    public ReflectionNotSupportedError(String message) {
        super(message);
    }
}
