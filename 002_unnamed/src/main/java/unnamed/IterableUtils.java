package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import java.util.Collection;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import java.util.List;
import java.util.Set;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class IterableUtils {
    private IterableUtils() {
    }

    public static String joinToString(Iterable values, String separator, String prefix, String postfix, Function1 transform, int mask) {
        return CollectionsKt.joinToString((Iterable<Object>) values, separator, prefix == null ? "" : prefix, postfix == null ? "" : postfix, -1, "...", transform);
    }

    public static <T> Set<T> copyToSet(Iterable<? extends T> values) {
        return CollectionsKt.toSet(values);
    }

    public static int sizeOrDefault(Iterable<?> values) {
        return values instanceof Collection ? ((Collection<?>) values).size() : 10;
    }

    public static <T> List<T> toList(Iterable<? extends T> values) {
        return CollectionsKt.toList(values);
    }
}
