package unnamed;

import java.util.function.BiFunction;

import kotlin.jvm.functions.Function1;

/**
 * Map.replaceAll adapter: kind 2 maps each value through the function and keeps the key.
 */
public final class EntryMapper implements BiFunction<Object, Object, Object> {
    public final Function1 function;
    public final int kind;

    public EntryMapper(Function1 function, int kind) {
        this.function = function;
        this.kind = kind;
    }

    @Override
    public final Object apply(Object key, Object value) {
        return function.invoke(value);
    }
}
