package unnamed;

import kotlin.Result;

/** The exception of a failed kotlin.Result value, or null. */
public final class ExceptionExtractor {
    private ExceptionExtractor() {
    }

    public static Throwable getThrowable(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
