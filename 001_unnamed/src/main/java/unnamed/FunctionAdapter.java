package unnamed;

import java.util.function.Function;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** A Kotlin function as a java.util.function.Function; kind 2 ignores the argument (computeIfAbsent factories). */
public final class FunctionAdapter implements Function {
    public final int kind;
    public final Object function;

    public FunctionAdapter(int kind, Object function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public Object apply(Object arg) {
        if (kind == 2) {
            return ((Function0) function).invoke();
        }
        return ((Function1) function).invoke(arg);
    }
}
