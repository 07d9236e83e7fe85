package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class Parsers {
    private Parsers() {
    }

    public static Long parseLongOrNull(String value, int radix) {
        return StringsKt.toLongOrNull(value, radix);
    }
}
