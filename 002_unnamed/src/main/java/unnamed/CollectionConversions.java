package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import java.util.List;
import java.util.Set;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class CollectionConversions {
    private CollectionConversions() {
    }

    public static <T> Set<T> toSet(Iterable<? extends T> values) {
        return CollectionsKt.toSet(values);
    }

    public static <T> List<T> toList(Iterable<? extends T> values) {
        return CollectionsKt.toList(values);
    }
}
