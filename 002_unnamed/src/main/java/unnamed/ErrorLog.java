package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class ErrorLog {
    private ErrorLog() {
    }

    public static RuntimeException failWithValue(Object value, String message) {
        throw new IllegalStateException(message + value);
    }

    public static RuntimeException invalid(String message) {
        throw new IllegalArgumentException(message);
    }

    public static RuntimeException warn(String message) {
        throw new IllegalStateException(message);
    }

    public static RuntimeException fail(String message) {
        throw new IllegalStateException(message);
    }

    public static RuntimeException logError(String message) {
        throw new IllegalStateException(message);
    }

    public static RuntimeException reject(String message) {
        throw new IllegalArgumentException(message);
    }

    public static RuntimeException error(String message) {
        throw new IllegalStateException(message);
    }

    public static RuntimeException illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static RuntimeException reportError(String message) {
        throw new IllegalStateException(message);
    }

    public static RuntimeException requirementFailed(String message) {
        throw new IllegalArgumentException(message);
    }

    public static RuntimeException illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static RuntimeException log(String message) {
        throw new IllegalStateException(message);
    }

    public static RuntimeException failState(String message) {
        throw new IllegalStateException(message);
    }

    public static RuntimeException logWarning(String message) {
        throw new IllegalStateException(message);
    }

    public static RuntimeException failArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static RuntimeException stateFailed(String message) {
        throw new IllegalStateException(message);
    }

    public static RuntimeException unexpectedState(Object value, String message) {
        throw new IllegalStateException(message + value);
    }
}
