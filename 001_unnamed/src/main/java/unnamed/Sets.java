package unnamed;

import java.util.Collection;
import kotlin.collections.CollectionsKt;

/** Collection helpers (kotlin.collections.CollectionsKt). */
public final class Sets {
    private Sets() {
    }

    public static boolean addAllTo(Iterable elements, Collection target) {
        return CollectionsKt.addAll(target, elements);
    }
}
