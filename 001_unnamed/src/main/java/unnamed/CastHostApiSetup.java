package unnamed;

import java.util.List;
import kotlin.collections.CollectionsKt;

/** The shared empty list (kotlin.collections.EmptyList). */
public final class CastHostApiSetup {
    public static final List codecHolder = CollectionsKt.emptyList();

    private CastHostApiSetup() {
    }
}
