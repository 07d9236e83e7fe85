package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class PrefixChecks {
    private PrefixChecks() {
    }

    public static boolean startsWith(String value, boolean ignoreCase, String prefix) {
        return StringsKt.startsWith(value, prefix, ignoreCase);
    }
}
