package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class ListHelpers {
    private ListHelpers() {
    }

    public static <T> List<T> listOf(T value) {
        return Collections.singletonList(value);
    }

    /** A lone null argument arrives here as a null array: it is the one element. */
    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        if (elements == null) {
            return Collections.singletonList(null);
        }
        return elements.length > 0 ? Arrays.asList(elements) : Collections.emptyList();
    }
}
