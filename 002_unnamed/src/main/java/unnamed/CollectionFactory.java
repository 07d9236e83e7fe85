package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import java.util.Collections;
import java.util.List;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class CollectionFactory {
    private CollectionFactory() {
    }

    public static <T> List<T> listOf(T value) {
        return Collections.singletonList(value);
    }
}
