package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import java.util.regex.Pattern;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class TextMatching {
    private TextMatching() {
    }

    public static boolean endsWith(String value, boolean ignoreCase, String suffix) {
        return StringsKt.endsWith(value, suffix, ignoreCase);
    }

    public static boolean matches(String regex, CharSequence input) {
        return Pattern.matches(regex, input);
    }
}
