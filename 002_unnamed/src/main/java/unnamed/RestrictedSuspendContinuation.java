package unnamed;

import kotlin.coroutines.Continuation;

/**
 * Base continuation for restricted suspension; it only runs in the empty coroutine context.
 */
public abstract class RestrictedSuspendContinuation extends BaseContinuation {
    public RestrictedSuspendContinuation(Continuation completion) {
        super(completion);
        if (completion != null && completion.getContext() != EmptyContext.INSTANCE) {
            ErrorLog.illegalArgument("Coroutines with restricted suspension must have EmptyCoroutineContext");
            throw null;
        }
    }

    @Override
    public final kotlin.coroutines.CoroutineContext getContext() {
        return EmptyContext.INSTANCE;
    }
}
