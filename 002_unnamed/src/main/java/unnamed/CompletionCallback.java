package unnamed;

import kotlin.Unit;

/**
 * The completion a host API method is handed for an answer given later (a Kotlin (Result) -> Unit):
 * it gets a boxed kotlin.Result, or an unboxed one (the value, or a Result.Failure).
 */
public interface CompletionCallback extends ConnectionFactory, Handle {
    void complete(Object result);

    default Object invoke(Object result) {
        complete(result);
        return Unit.INSTANCE;
    }

    @Override
    default Object openConnection2(Object result) {
        complete(result);
        return Unit.INSTANCE;
    }
}
