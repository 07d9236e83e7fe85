package unnamed;

/** Throw helpers of the cast session (Kotlin's check/require/error forms). */
public final class ErrorUtils {
    private ErrorUtils() {
    }

    public static RuntimeException stateError(String message) {
        throw new IllegalStateException(message);
    }

    public static RuntimeException argumentError(String message) {
        throw new IllegalArgumentException(message);
    }

    public static RuntimeException unreachable() {
        throw new IllegalStateException();
    }

    /** Up to the first five stack frames as class.method:line, joined by ','. */
    public static String stackLocations(Throwable error) {
        StringBuilder builder = new StringBuilder();
        StackTraceElement[] trace = error.getStackTrace();
        for (int i = 0; i < trace.length && i < 5; i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(trace[i].getClassName()).append('.').append(trace[i].getMethodName()).append(':')
                    .append(trace[i].getLineNumber());
        }
        return builder.toString();
    }
}
