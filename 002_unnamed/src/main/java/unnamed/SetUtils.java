package unnamed;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class SetUtils {
    private SetUtils() {
    }

    @SafeVarargs
    public static <T> Set<T> setOf(T... elements) {
        return new LinkedHashSet<>(Arrays.asList(elements));
    }
}
