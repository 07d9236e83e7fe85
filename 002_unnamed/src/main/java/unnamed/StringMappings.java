package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class StringMappings {
    private StringMappings() {
    }

    public static String take(String value, int count) {
        return StringsKt.take(value, count);
    }
}
