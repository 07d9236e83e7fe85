package unnamed;

import kotlin.jvm.functions.Function1;

/** A function of one argument held by reference (a file's digest, a pid's process identity). */
public interface Invocable extends Function1<Object, Object> {
}
