package unnamed;

import kotlin.jvm.functions.Function1;

/** A function of one argument. */
public interface R9 extends Function1 {
}
