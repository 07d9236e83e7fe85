package unnamed;

import java.util.Collection;
import java.util.List;
import kotlin.collections.CollectionsKt;

/** Collection helpers (kotlin.collections.CollectionsKt). */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static int collectionSize(Iterable elements, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(elements, defaultSize);
    }

    public static Collection copyInto(Iterable elements, Collection target) {
        return CollectionsKt.toCollection(elements, target);
    }

    public static List toList(Iterable elements) {
        return CollectionsKt.toList(elements);
    }
}
