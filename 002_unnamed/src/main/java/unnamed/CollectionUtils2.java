package unnamed;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import java.util.List;
import java.util.Set;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class CollectionUtils2 {
    private CollectionUtils2() {
    }

    public static int toInsertIndex(int index, List<?> list) {
        int size = list.size();
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("Position index " + index + " must be in range [0.." + size + "].");
        }
        return size - index;
    }

    public static int toElementIndex(int index, List<?> list) {
        int lastIndex = list.size() - 1;
        if (index < 0 || index > lastIndex) {
            throw new IndexOutOfBoundsException("Element index " + index + " must be in range [0.." + lastIndex + "].");
        }
        return lastIndex - index;
    }

    public static String joinToString(Iterable values, String separator, String prefix, String postfix, ConnectionFactory transform, int mask) {
        Function1<Object, CharSequence> mapping = transform == null ? null : value -> (CharSequence) transform.openConnection2(value);
        return CollectionsKt.joinToString((Iterable<Object>) values, separator, prefix == null ? "" : prefix, postfix == null ? "" : postfix, -1, "...", mapping);
    }

    public static <T> List<T> toList(Iterable<? extends T> values) {
        return CollectionsKt.toList(values);
    }

    public static <T> T first(List<? extends T> values) {
        return CollectionsKt.first(values);
    }

    public static <T> T getOrNull(int index, List<? extends T> values) {
        return CollectionsKt.getOrNull(values, index);
    }

    public static <T> T first(Iterable<? extends T> values) {
        return CollectionsKt.first(values);
    }

    public static <T> Set<T> toSet(Iterable<? extends T> values) {
        return CollectionsKt.toSet(values);
    }

    public static <T> List<T> snapshot(Iterable<? extends T> values) {
        return CollectionsKt.toMutableList(values);
    }

    public static <T> T single(List<? extends T> values) {
        return CollectionsKt.single(values);
    }

    public static <T> T last(List<? extends T> values) {
        return CollectionsKt.last(values);
    }

    public static <T> List<T> distinct(Iterable<? extends T> values) {
        return CollectionsKt.distinct(values);
    }

    public static <T> List<T> drop(Iterable<? extends T> values, int count) {
        return CollectionsKt.drop(values, count);
    }

    public static <T> List<T> take(int count, Iterable<? extends T> values) {
        return CollectionsKt.take(values, count);
    }

    public static <T> List<T> snapshotOf(Iterable<? extends T> values) {
        return CollectionsKt.toMutableList(values);
    }
}
