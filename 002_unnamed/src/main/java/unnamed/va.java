package unnamed;

import java.util.List;

import kotlin.collections.ArraysKt;

/** listOf(vararg elements) from kotlin-stdlib: a list backed by the given array. */
public final class va {
    public static <T> List<T> L(T[] elements) {
        return ArraysKt.asList(elements);
    }
}
