package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public class NumberParser {
    public NumberParser() {
    }

    public static Integer parseIntOrNull(String value) {
        return StringsKt.toIntOrNull(value);
    }

    public static Long parseLongOrNull(String value, int radix) {
        return StringsKt.toLongOrNull(value, radix);
    }
}
