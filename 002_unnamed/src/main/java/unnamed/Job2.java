package unnamed;

import kotlin.jvm.functions.Function0;

/** A function value (kotlin.jvm.functions.Function0). */
public interface Job2 extends Function0<Object> {
}
