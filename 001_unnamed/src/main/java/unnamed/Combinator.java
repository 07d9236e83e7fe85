package unnamed;

import kotlin.reflect.KMutableProperty;

/** The setter of a mutable property (kotlin.reflect.KMutableProperty.Setter). */
public interface Combinator extends KMutableProperty.Setter {
}
