package unnamed;

import java.util.List;
import kotlin.collections.CollectionsKt;

/** The shared empty list (kotlin.collections.EmptyList). */
public final class EmptyList {
    public static final List LIST = CollectionsKt.emptyList();

    private EmptyList() {
    }
}
