package unnamed;

import kotlin.jvm.functions.Function2;

/** A function value (kotlin.jvm.functions.Function2). */
public interface SuspendFunction2 extends Function2<Object, Object, Object> {
}
