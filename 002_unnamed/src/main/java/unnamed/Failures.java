package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.Result;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class Failures {
    private Failures() {
    }

    public static RuntimeException invalidState(String message) {
        throw new IllegalStateException(message);
    }

    public static RuntimeException fail(String message) {
        throw new IllegalStateException(message);
    }

    public static RuntimeException invalidArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static Object create(Throwable exception) {
        return new Result.Failure(exception);
    }

    public static RuntimeException failRequirement(String message) {
        throw new IllegalArgumentException(message);
    }

    public static RuntimeException signal(String message) {
        throw new IllegalStateException(message);
    }
}
