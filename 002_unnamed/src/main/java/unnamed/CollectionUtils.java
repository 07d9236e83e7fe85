package unnamed;

import java.util.Collection;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    @SafeVarargs
    public static <T> Set<T> setOf(T... elements) {
        return new LinkedHashSet<>(Arrays.asList(elements));
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return elements.length > 0 ? Arrays.asList(elements) : Collections.emptyList();
    }

    public static int collectionSize(Iterable<?> values) {
        return CollectionsKt.count(values);
    }

    @SafeVarargs
    public static <T> List<T> of(T... elements) {
        return elements.length > 0 ? Arrays.asList(elements) : Collections.emptyList();
    }

    public static IntRange rangeOf(int start, int endExclusive) {
        return RangesKt.until(start, endExclusive);
    }

    public static int sizeOrDefault(Iterable<?> values) {
        return values instanceof Collection ? ((Collection<?>) values).size() : 10;
    }
}
