package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class DispatcherDefaults {
    private DispatcherDefaults() {
    }

    public static final int MAX_PARALLELISM = 1 << 21;
}
