package unnamed;

/** The exception of a failed kotlin.Result value, or null. */
public final class ResultChecks {
    private ResultChecks() {
    }

    public static Throwable exceptionOf(Object result) {
        return ExceptionExtractor.getThrowable(result);
    }
}
