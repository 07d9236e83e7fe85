package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class Errors {
    private Errors() {
    }

    public static RuntimeException operationError(String message) {
        throw new IllegalStateException(message);
    }

    public static RuntimeException requestError(String message) {
        throw new IllegalStateException(message);
    }

    public static RuntimeException error(String message) {
        throw new IllegalStateException(message);
    }

    public static RuntimeException outOfBounds(String p0, int p1, String p2, int p3) {
        throw new IndexOutOfBoundsException(p0 + p1 + p2 + p3);
    }
}
