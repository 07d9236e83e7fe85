package unnamed;

import kotlin.jvm.functions.Function3;

/** A function value of three arguments (kotlin.jvm.functions.Function3). */
public interface BodyFunction extends Function3<Object, Object, Object, Object> {
}
