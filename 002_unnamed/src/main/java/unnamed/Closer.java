package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class Closer {
    private Closer() {
    }

    public static void closeSafely(AutoCloseable closeable, Throwable cause) {
        CloseSupport.closeFinally(closeable, cause);
    }
}
