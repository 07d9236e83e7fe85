package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** The empty list. */
public final class EmptyList2 {
    public static final List LIST = CollectionsKt.emptyList();
}
