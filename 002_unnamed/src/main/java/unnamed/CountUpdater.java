package unnamed;

import java.util.function.BiFunction;

import kotlin.jvm.functions.Function2;

/**
 * Hands a ConcurrentHashMap.compute call on to a Kotlin two-argument function (key, old value).
 */
public final class CountUpdater implements BiFunction {
    public final Function2 function;
    public final int kind;

    public CountUpdater(Function2 function, int kind) {
        this.function = function;
        this.kind = kind;
    }

    @Override
    public final Object apply(Object key, Object value) {
        return function.invoke(key, value);
    }
}
