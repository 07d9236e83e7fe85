package unnamed;

import java.util.Comparator;
import java.util.List;
import kotlin.collections.CollectionsKt;

/** Collection helpers (kotlin.collections.CollectionsKt). */
public final class Collections3 {
    private Collections3() {
    }

    public static List collectAll(Iterable elements) {
        return CollectionsKt.toList(elements);
    }

    public static List sortedUsing(Iterable elements, Comparator comparator) {
        return CollectionsKt.sortedWith(elements, comparator);
    }
}
