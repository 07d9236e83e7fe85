package unnamed;

import kotlin.jvm.functions.Function1;

/** A function value (kotlin.jvm.functions.Function1). */
public interface Handle extends Function1<Object, Object> {
}
