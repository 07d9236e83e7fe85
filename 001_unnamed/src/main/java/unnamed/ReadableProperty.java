package unnamed;

import kotlin.reflect.KProperty;

/** A readable property (kotlin.reflect.KProperty). */
public interface ReadableProperty extends KProperty {
}
