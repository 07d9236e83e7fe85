package unnamed;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class StringMappings {
    private StringMappings() {
    }

    public static String drop(String value, int count) {
        return StringsKt.drop(value, count);
    }

    public static String take(String value, int count) {
        return StringsKt.take(value, count);
    }
}
