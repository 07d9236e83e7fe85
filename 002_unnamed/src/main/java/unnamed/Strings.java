package unnamed;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import java.util.List;
import java.util.regex.Pattern;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class Strings {
    private Strings() {
    }

    public static boolean regionMatchesImpl(String value, int thisOffset, CharSequence other, int otherOffset, int length, boolean ignoreCase) {
        return StringsKt.regionMatches(value, thisOffset, other, otherOffset, length, ignoreCase);
    }

    public static int indexOf(CharSequence value, String other, int startIndex, boolean ignoreCase, int mask) {
        return StringsKt.indexOf(value, other, startIndex, ignoreCase);
    }

    public static int indexOfAny(CharSequence value, char[] chars, int startIndex, boolean ignoreCase) {
        return StringsKt.indexOfAny(value, chars, startIndex, ignoreCase);
    }

    public static String truncate(String value, int count) {
        return StringsKt.take(value, count);
    }

    public static String concat(Object p0, Object p1, Object p2, Object p3) {
        return "" + p0 + p1 + p2 + p3;
    }

    public static boolean matches(String regex, CharSequence input) {
        return Pattern.matches(regex, input);
    }

    public static void requireNonNegativeLimit(int limit) {
        if (limit < 0) {
            throw new IllegalArgumentException("Limit must be non-negative, but was " + limit);
        }
    }

    public static boolean isBlank(CharSequence value) {
        return StringsKt.isBlank(value);
    }

    public static String take(String value, int count) {
        return StringsKt.take(value, count);
    }

    public static List<String> split(String value, char[] delimiters) {
        return StringsKt.split(value, delimiters, false, 0);
    }

    public static boolean containsIgnoreCase(String value, String other, boolean ignoreCase) {
        return StringsKt.contains(value, other, ignoreCase);
    }

    public static String trimEnd(String value, char c) {
        return StringsKt.trimEnd(value, new char[]{c});
    }
}
