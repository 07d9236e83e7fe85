package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class LineUtils {
    private LineUtils() {
    }

    public static String trimEnd(String value, char c) {
        return StringsKt.trimEnd(value, new char[]{c});
    }
}
