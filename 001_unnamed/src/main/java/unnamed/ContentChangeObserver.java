package unnamed;

import kotlin.reflect.KProperty;

/** A property (kotlin.reflect.KProperty). */
public interface ContentChangeObserver extends KProperty {
}
