package unnamed;

import java.util.Objects;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import java.util.Objects;
import java.util.regex.Pattern;
import kotlin.Result;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static String appendTail(StringBuilder builder, Object p1, Object p2) {
        return builder.append(p1).append(p2).toString();
    }

    public static int hashLongInto(Object value, int result, int multiplier) {
        return (Objects.hashCode(value) + result) * multiplier;
    }

    public static String concatMessage(Object p0, Object p1) {
        return "" + p0 + p1;
    }

    public static String describeRange(Object p0, Object p1, Object p2, Object p3) {
        return "" + p0 + p1 + p2 + p3;
    }

    public static void closeResource(AutoCloseable closeable) {
        CloseSupport.closeFinally(closeable, null);
    }

    public static Object wrapFailure(Throwable exception) {
        return new Result.Failure(exception);
    }

    public static Object createFailure(Throwable exception) {
        return new Result.Failure(exception);
    }

    public static boolean matches(String regex, CharSequence input) {
        return Pattern.matches(regex, input);
    }

    public static Object report(Throwable exception) {
        return new Result.Failure(exception);
    }

    public static String concat(Object p0, Object p1, Object p2) {
        return "" + p0 + p1 + p2;
    }

    public static Object failure(Throwable exception) {
        return new Result.Failure(exception);
    }

    public static Object toFailure(Throwable exception) {
        return new Result.Failure(exception);
    }

    public static String describe(Object p0, Object p1, Object p2, Object p3) {
        return "" + p0 + p1 + p2 + p3;
    }

    public static String concat(Object p0, Object p1, Object p2, Object p3) {
        return "" + p0 + p1 + p2 + p3;
    }

    public static int mixHash(Object value, int result, int multiplier) {
        return (Objects.hashCode(value) + result) * multiplier;
    }

    public static String formatError(Object p0, Object p1, Object p2, Object p3) {
        return "" + p0 + p1 + p2 + p3;
    }

    public static int longHashStep(Object value, int result, int multiplier) {
        return (Objects.hashCode(value) + result) * multiplier;
    }

    public static Object reportError(Throwable exception) {
        return new Result.Failure(exception);
    }

    public static String format(Object p0, Object p1, Object p2, Object p3) {
        return "" + p0 + p1 + p2 + p3;
    }

    public static int combineHash(Object value, int result, int multiplier) {
        return (Objects.hashCode(value) + result) * multiplier;
    }

    public static int stringHashStep(Object value, int result, int multiplier) {
        return (Objects.hashCode(value) + result) * multiplier;
    }

    public static Object recordFailure(Throwable exception) {
        return new Result.Failure(exception);
    }

    public static int hashStep(Object value, int result, int multiplier) {
        return (Objects.hashCode(value) + result) * multiplier;
    }

    public static StringBuilder builderOf(String p0, String p1, String p2, String p3, String p4) {
        return new StringBuilder(p0).append(p1).append(p2).append(p3).append(p4);
    }

    public static boolean matchesPattern(String regex, CharSequence input) {
        return Pattern.matches(regex, input);
    }

    public static Object logThrowable(Throwable exception) {
        return new Result.Failure(exception);
    }

    public static int mixLong(Object value, int result, int multiplier) {
        return (Objects.hashCode(value) + result) * multiplier;
    }

    public static int ordinalOf(int value) {
        return value - 1;
    }

    public static void closeStream(AutoCloseable closeable) {
        CloseSupport.closeFinally(closeable, null);
    }

    public static Object reportFailure(Throwable exception) {
        return new Result.Failure(exception);
    }

    public static Object postError(Throwable exception) {
        return new Result.Failure(exception);
    }

    public static int combineLongHash(Object value, int result, int multiplier) {
        return (Objects.hashCode(value) + result) * multiplier;
    }

    public static int ordinal(int value) {
        return value - 1;
    }

    public static int mixString(Object value, int result, int multiplier) {
        return (Objects.hashCode(value) + result) * multiplier;
    }

    public static int addHash(Object value, int result, int multiplier) {
        return (Objects.hashCode(value) + result) * multiplier;
    }

    public static Object reportResult(Throwable exception) {
        return new Result.Failure(exception);
    }

    public static StringBuilder appendAll(String p0, String p1, String p2, String p3, String p4) {
        return new StringBuilder(p0).append(p1).append(p2).append(p3).append(p4);
    }

    public static Object asFailure(Throwable exception) {
        return new Result.Failure(exception);
    }

    public static String appendInt(Object p0, Object p1) {
        return "" + p0 + p1;
    }

    public static String appendInts(Object p0, Object p1, Object p2, Object p3) {
        return "" + p0 + p1 + p2 + p3;
    }

    public static int mixLongHash(Object value, int result, int multiplier) {
        return (Objects.hashCode(value) + result) * multiplier;
    }

    public static String appendAndBuild(StringBuilder builder, Object p1, Object p2) {
        return builder.append(p1).append(p2).toString();
    }

    public static StringBuilder concatFields(String p0, String p1, String p2, String p3, String p4) {
        return new StringBuilder(p0).append(p1).append(p2).append(p3).append(p4);
    }

    public static int hashStringInto(Object value, int result, int multiplier) {
        return (Objects.hashCode(value) + result) * multiplier;
    }

    public static StringBuilder startBuilder(String p0, String p1, String p2, String p3, String p4) {
        return new StringBuilder(p0).append(p1).append(p2).append(p3).append(p4);
    }

    public static boolean matchesRegex(String regex, CharSequence input) {
        return Pattern.matches(regex, input);
    }

    public static int[] entries(int count) {
        return new int[count];
    }

    public static int combineStringHash(Object value, int result, int multiplier) {
        return (Objects.hashCode(value) + result) * multiplier;
    }

    public static String format(Object p0, Object p1) {
        return "" + p0 + p1;
    }

    public static String appendTo(StringBuilder builder, Object p1, Object p2) {
        return builder.append(p1).append(p2).toString();
    }

    public static String appendWithSuffix(StringBuilder builder, Object p1, Object p2) {
        return builder.append(p1).append(p2).toString();
    }

    public static int hashAdd(Object value, int result, int multiplier) {
        return (Objects.hashCode(value) + result) * multiplier;
    }
}
