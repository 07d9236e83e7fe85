package unnamed;

import java.util.regex.Pattern;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import java.util.List;
import java.util.regex.Pattern;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class StringHelpers {
    private StringHelpers() {
    }

    public static boolean matches(String regex, CharSequence input) {
        return Pattern.matches(regex, input);
    }

    public static String trim(String value) {
        return StringsKt.trim((CharSequence) value).toString();
    }

    public static List<String> split(String value, char[] delimiters) {
        return StringsKt.split(value, delimiters, false, 0);
    }

    public static String take(String value, int count) {
        return StringsKt.take(value, count);
    }

    public static boolean contains(String value, String other, boolean ignoreCase) {
        return StringsKt.contains(value, other, ignoreCase);
    }
}
