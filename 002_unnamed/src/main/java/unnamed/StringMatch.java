package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class StringMatch {
    private StringMatch() {
    }

    public static boolean contains(String value, String other, boolean ignoreCase) {
        return StringsKt.contains(value, other, ignoreCase);
    }
}
