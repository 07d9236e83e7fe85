package unnamed;

import kotlin.jvm.functions.Function0;

/** A function value (kotlin.jvm.functions.Function0). */
public interface CancelSignal extends Function0<Object> {
}
