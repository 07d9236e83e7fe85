package unnamed;

import kotlin.ResultKt;

/** Kotlin's Result failure (ResultKt.createFailure) under the short name this code calls. */
public final class dy {
    private dy() {
    }

    public static Object u(Throwable error) {
        return ResultKt.createFailure(error);
    }
}
