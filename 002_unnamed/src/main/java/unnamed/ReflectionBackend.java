package unnamed;

import kotlin.jvm.internal.ReflectionFactory;

/** The plain Kotlin reflection factory (kotlin.jvm.internal.ReflectionFactory), used when kotlin-reflect is absent. */
public class ReflectionBackend extends ReflectionFactory {
}
