package unnamed;

/** A function that knows its arity (kotlin.jvm.internal.FunctionBase). */
public interface FunctionBase extends kotlin.jvm.internal.FunctionBase {
}
