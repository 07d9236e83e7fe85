/*
 * Splits a boxed Result once, at construction, into the raw value, the success value (null on
 * failure), the exception or null, and a failure flag.
 */
package unnamed;

import kotlin.Result;

public final class ResultHolder {

    public final Object value;
    public final Throwable exception;
    public final boolean failed;
    public final Object successValue;

    public ResultHolder(Object result) {
        this.value = result;
        this.successValue = Results.isFailure_impl(value) ? null : value;
        this.exception = Results.exceptionOrNull_impl(value);
        Results.isSuccess_impl(value);
        this.failed = Results.isFailure_impl(value);
    }

}
