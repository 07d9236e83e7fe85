package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.Result;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class CommonSupport {
    private CommonSupport() {
    }

    public static Object failure(Throwable exception) {
        return new Result.Failure(exception);
    }

    public static String concat(Object p0, Object p1, Object p2) {
        return "" + p0 + p1 + p2;
    }
}
