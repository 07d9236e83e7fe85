package unnamed;

import kotlin.Function;

/** A function value of any arity (kotlin.Function). */
public interface FunctionBase extends Function<Object> {
}
