package unnamed;

import kotlin.reflect.KProperty;

/** The getter of a property (kotlin.reflect.KProperty.Getter). */
public interface SuspendContinuation5 extends KProperty.Getter {
}
