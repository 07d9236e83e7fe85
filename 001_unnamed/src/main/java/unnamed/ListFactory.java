package unnamed;

import java.util.List;
import kotlin.collections.CollectionsKt;

/** List factories (kotlin.collections.CollectionsKt). */
public final class ListFactory {
    private ListFactory() {
    }

    public static List of(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }
}
