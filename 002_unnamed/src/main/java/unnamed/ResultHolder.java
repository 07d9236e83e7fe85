package unnamed;

import kotlin.Result;

public final class ResultHolder {

    public final Object value;
    public final Throwable exception;
    public final boolean failed;
    public final Object successValue;

    /**
     * Unpacks a kotlin Result: successValue is null on failure, and exception is null on success.
     */
    public ResultHolder(Object result) {
        this.value = result;
        this.successValue = Result.isFailure_impl(value) ? null : value;
        this.exception = Result.exceptionOrNull_impl(value);
        Result.isSuccess_impl(value);
        this.failed = Result.isFailure_impl(value);
    }

}
