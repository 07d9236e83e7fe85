package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import java.util.List;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class TextSplitter {
    private TextSplitter() {
    }

    public static List<String> split(String value, char[] delimiters) {
        return StringsKt.split(value, delimiters, false, 0);
    }
}
