package unnamed;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import java.util.Collection;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import java.util.List;
import java.util.Set;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class CollectionHelpers {
    private CollectionHelpers() {
    }

    public static <T> List<T> filter(Iterable<? extends T> values, Function1 predicate) {
        return CollectionsKt.filter(values, predicate);
    }

    public static <T> Set<T> toSet(Iterable<? extends T> values) {
        return CollectionsKt.toSet(values);
    }

    public static <T> List<T> toList(Iterable<? extends T> values) {
        return CollectionsKt.toList(values);
    }

    public static byte[] toByteArray(Collection<Byte> values) {
        return CollectionsKt.toByteArray(values);
    }

    public static <T> T firstOrNull(List<? extends T> values) {
        return CollectionsKt.firstOrNull(values);
    }
}
