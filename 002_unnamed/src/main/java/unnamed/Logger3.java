package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class Logger3 {
    private Logger3() {
    }

    public static RuntimeException fail(String message) {
        throw new IllegalStateException(message);
    }

    public static RuntimeException warn(String message) {
        throw new IllegalStateException(message);
    }

    public static RuntimeException stateError(String message) {
        throw new IllegalStateException(message);
    }

    public static RuntimeException logError(String message) {
        throw new IllegalStateException(message);
    }

    public static RuntimeException requireFailed(String message) {
        throw new IllegalArgumentException(message);
    }

    public static RuntimeException error(String message) {
        throw new IllegalStateException(message);
    }

    public static RuntimeException report(String message) {
        throw new IllegalStateException(message);
    }

    public static RuntimeException logWarning(String message) {
        throw new IllegalStateException(message);
    }

    public static RuntimeException rejectArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static RuntimeException log(String message) {
        throw new IllegalStateException(message);
    }

    public static RuntimeException rejectState(String message) {
        throw new IllegalStateException(message);
    }

    public static RuntimeException failRequirement(String message) {
        throw new IllegalArgumentException(message);
    }

    public static RuntimeException failWithValue(Object value, String message) {
        throw new IllegalStateException(message + value);
    }

    public static RuntimeException unsupported() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public static RuntimeException reject(String message) {
        throw new IllegalArgumentException(message);
    }

    public static RuntimeException checkFailed(String message) {
        throw new IllegalStateException(message);
    }

    public static RuntimeException argumentError(String message) {
        throw new IllegalArgumentException(message);
    }

    public static RuntimeException logUnreachable(String message) {
        throw new IllegalStateException(message);
    }

    public static RuntimeException warnWithValue(Object value, String message) {
        throw new IllegalStateException(message + value);
    }

    public static RuntimeException abort(String message) {
        throw new IllegalStateException(message);
    }

    public static RuntimeException unsupportedResource() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
