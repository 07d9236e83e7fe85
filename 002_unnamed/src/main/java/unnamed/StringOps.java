package unnamed;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class StringOps {
    private StringOps() {
    }

    public static String replace(String value, String oldValue, String newValue) {
        return StringsKt.replace(value, oldValue, newValue, false);
    }

    public static int indexOf(String value, char c, int startIndex) {
        return StringsKt.indexOf(value, c, startIndex, false);
    }

    public static String trim(String value) {
        return StringsKt.trim((CharSequence) value).toString();
    }
}
