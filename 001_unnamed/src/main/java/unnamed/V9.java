package unnamed;

import kotlin.jvm.functions.Function2;

/** A function of two arguments. */
public interface V9 extends Function2 {
}
