package unnamed;

import kotlin.Result;

/**
 * The static forms of kotlin.Result (constructor-impl, box-impl, isFailure-impl, ...) under names Java can call.
 * An unboxed result is the value itself, or a Result.Failure holding the exception.
 */
public final class Results {
    private Results() {
    }

    public static Object constructor_impl(Object value) {
        return value;
    }

    public static Result box_impl(Object value) {
        return (Result) ResultBoxing.box(value, exceptionOrNull_impl(value));
    }

    public static Object unbox_impl(Object result) {
        Throwable exception = ResultBoxing.exceptionOf(result);
        return exception != null ? new Result.Failure(exception) : ResultBoxing.valueOf(result);
    }

    public static boolean isFailure_impl(Object value) {
        return value instanceof Result.Failure;
    }

    public static boolean isSuccess_impl(Object value) {
        return !(value instanceof Result.Failure);
    }

    public static Throwable exceptionOrNull_impl(Object value) {
        return value instanceof Result.Failure ? ((Result.Failure) value).exception : null;
    }
}
