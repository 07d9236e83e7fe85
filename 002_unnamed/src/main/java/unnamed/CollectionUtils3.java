package unnamed;

import java.util.Collection;
import java.util.List;
import kotlin.collections.CollectionsKt;
import java.util.Collection;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import java.util.List;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class CollectionUtils3 {
    private CollectionUtils3() {
    }

    public static int sizeHint(Iterable<?> values) {
        return values instanceof Collection ? ((Collection<?>) values).size() : 10;
    }

    public static <T> List<T> toList(Iterable<? extends T> values) {
        return CollectionsKt.toList(values);
    }

    public static int sizeOrDefault(Iterable<?> values) {
        return values instanceof Collection ? ((Collection<?>) values).size() : 10;
    }

    public static int collectionSize(Iterable<?> values) {
        return CollectionsKt.count(values);
    }

    public static int sizeOf(Iterable<?> values) {
        return CollectionsKt.count(values);
    }

    public static int count(Iterable<?> values) {
        return CollectionsKt.count(values);
    }

    public static int countOf(Iterable<?> values) {
        return CollectionsKt.count(values);
    }

    public static <T> List<T> toArrayList(Iterable<? extends T> values) {
        return CollectionsKt.toMutableList(values);
    }
}
