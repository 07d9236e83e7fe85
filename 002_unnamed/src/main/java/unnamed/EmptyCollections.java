package unnamed;

import java.util.Collections;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import java.util.Collections;
import java.util.List;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class EmptyCollections {
    private EmptyCollections() {
    }

    public static final List LIST = Collections.emptyList();
}
