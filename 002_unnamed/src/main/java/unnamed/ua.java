package unnamed;

import kotlin.collections.CollectionsKt;

/** Kotlin collection helpers (CollectionsKt) under the short name this code calls. */
public final class ua {
    private ua() {
    }

    public static <T> T U(Iterable<? extends T> values) {
        return CollectionsKt.first(values);
    }
}
