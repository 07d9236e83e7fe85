package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.Result;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class ResultSupport {
    private ResultSupport() {
    }

    public static Object wrapFailure(Throwable exception) {
        return new Result.Failure(exception);
    }

    public static Object createFailure(Throwable exception) {
        return new Result.Failure(exception);
    }
}
