package unnamed;

import kotlin.Result;

// kotlin's Result.exceptionOrNull over a result value
public abstract class ResultUtils {
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
