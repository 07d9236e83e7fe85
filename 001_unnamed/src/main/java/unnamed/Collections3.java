package unnamed;

import java.util.Comparator;
import java.util.List;
import kotlin.collections.CollectionsKt;

/** Collection helpers (kotlin.collections.CollectionsKt). */
public final class Collections3 {
    private Collections3() {
    }

    public static <T> List<T> collectAll(Iterable<? extends T> elements) {
        return CollectionsKt.toList(elements);
    }

    public static <T> List<T> sortedUsing(Iterable<? extends T> elements, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(elements, comparator);
    }
}
