package unnamed;

import kotlin.reflect.KMutableProperty;

/** A mutable property (kotlin.reflect.KMutableProperty). */
public interface MutableMarker extends KMutableProperty {
}
