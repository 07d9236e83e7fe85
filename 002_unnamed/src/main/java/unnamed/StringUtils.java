package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import java.util.Objects;
import java.util.regex.Pattern;
import kotlin.Result;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class StringUtils {
    private StringUtils() {
    }

    public static String concat3(Object p0, Object p1, Object p2) {
        return "" + p0 + p1 + p2;
    }

    public static int hashString(Object value, int result, int multiplier) {
        return (Objects.hashCode(value) + result) * multiplier;
    }

    public static String concat4(Object p0, Object p1, Object p2, Object p3) {
        return "" + p0 + p1 + p2 + p3;
    }

    public static Object createFailure(Throwable exception) {
        return new Result.Failure(exception);
    }

    public static String substringBefore(String value, char delimiter) {
        return StringsKt.substringBefore(value, delimiter, value);
    }

    public static int hashLong(Object value, int result, int multiplier) {
        return (Objects.hashCode(value) + result) * multiplier;
    }

    public static boolean matches(String regex, CharSequence input) {
        return Pattern.matches(regex, input);
    }
}
