package unnamed;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import java.util.List;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class StringUtils3 {
    private StringUtils3() {
    }

    public static String replaceChar(String value, char oldChar, char newChar) {
        return StringsKt.replace(value, oldChar, newChar, false);
    }

    public static String takeLast(String value, int count) {
        return StringsKt.takeLast(value, count);
    }

    public static String extensionOr(String value, char delimiter, String missing) {
        return StringsKt.substringAfterLast(value, delimiter, missing);
    }

    public static String trim(String value) {
        return StringsKt.trim((CharSequence) value).toString();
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

    /** Kotlin's indexOf$default: the mask 6 leaves startIndex and ignoreCase at their defaults (0, false). */
    public static int indexOfChar(String value, char c, int defaultMask) {
        return StringsKt.indexOf(value, c, 0, false);
    }

    public static String trimEnd(String value, char c) {
        return StringsKt.trimEnd(value, new char[]{c});
    }

    public static List<String> splitLines(String value) {
        return StringsKt.lines(value);
    }

    public static String substringBefore(String value, char delimiter) {
        return StringsKt.substringBefore(value, delimiter, value);
    }

    // The third argument is Kotlin's default-argument mask (6: startIndex and ignoreCase left at 0 and false).
    public static int indexOf(String value, char c, int mask) {
        return StringsKt.indexOf(value, c, 0, false);
    }

    public static int indexOf(String value, String other, int startIndex, boolean ignoreCase) {
        return StringsKt.indexOf(value, other, startIndex, ignoreCase);
    }

    public static boolean contains(String value, String other, boolean ignoreCase) {
        return StringsKt.contains(value, other, ignoreCase);
    }

    public static int regionMatches(String value, String other, int startIndex, boolean ignoreCase) {
        return StringsKt.indexOf(value, other, startIndex, ignoreCase);
    }

    public static List<String> split(String value, String[] delimiters) {
        return StringsKt.split(value, delimiters, false, 0);
    }

    public static boolean containsChar(String value, char c) {
        return StringsKt.contains(value, c, false);
    }

    public static List<String> splitByChars(String value, char[] delimiters) {
        return StringsKt.split(value, delimiters, false, 0);
    }

    public static String substringBeforeLast(String value, char delimiter) {
        return StringsKt.substringBeforeLast(value, delimiter, value);
    }

    public static String truncate(String value, int count) {
        return StringsKt.take(value, count);
    }

    public static String removeChar(String value, char c) {
        return value.replace(String.valueOf(c), "");
    }

    public static String firstToken(String value, char delimiter) {
        return StringsKt.substringBefore(value, delimiter, value);
    }

    public static String substringAfterLast(String value, char delimiter, String missing) {
        return StringsKt.substringAfterLast(value, delimiter, missing);
    }
}
