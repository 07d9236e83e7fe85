package unnamed;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import java.util.List;
import java.util.Set;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class Collections2 {
    private Collections2() {
    }

    public static int reversePositionIndex(int index, List<?> list) {
        int size = list.size();
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("Position index " + index + " must be in range [0.." + size + "].");
        }
        return size - index;
    }

    public static String joinToString(Iterable values, String separator, String prefix, String postfix, Function1 transform, int mask) {
        return CollectionsKt.joinToString((Iterable<Object>) values, separator == null ? ", " : separator, prefix == null ? "" : prefix, postfix == null ? "" : postfix, -1, "...", transform);
    }

    public static <T> Set<T> toSet(Iterable<? extends T> values) {
        return CollectionsKt.toSet(values);
    }

    public static <T> List<T> drop(Iterable<? extends T> values, int count) {
        return CollectionsKt.drop(values, count);
    }

    public static <T> List<T> take(Iterable<? extends T> values, int count) {
        return CollectionsKt.take(values, count);
    }

    public static <T> List<T> take(int count, Iterable<? extends T> values) {
        return CollectionsKt.take(values, count);
    }
}
