package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** The empty list. */
public final class CCBElements {
    public static final List codecHolder = CollectionsKt.emptyList();
}
