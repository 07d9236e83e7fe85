package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class StdlibHelpers {
    private StdlibHelpers() {
    }

    public static void closeFinally(AutoCloseable closeable, Throwable cause) {
        CloseSupport.closeFinally(closeable, cause);
    }
}
