package unnamed;

/** Gives a function's arity (kotlin.jvm.internal.FunctionBase). */
public interface IntValueProvider {
    int getValue();
}
