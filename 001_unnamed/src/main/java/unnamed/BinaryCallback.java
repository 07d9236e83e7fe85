package unnamed;

import kotlin.jvm.functions.Function2;

/** A callback of two arguments. */
public interface BinaryCallback extends Function2 {
}
