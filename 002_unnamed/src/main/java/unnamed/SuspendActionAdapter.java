package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SuspendActionAdapter implements ShellExecHandler {
    public final SuspendableCallback delegate;

    public SuspendActionAdapter(CancellableHandler2 handler) {
        this.delegate = handler;
    }

    @Override
    public final Object invoke(Object value, Continuation continuation) {
        Object completeWith = this.delegate.completeWith(value, continuation);
        if (completeWith == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) {
            return completeWith;
        }
        return Unit.INSTANCE;
    }
}
