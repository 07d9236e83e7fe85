package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * The state of a continuation that was cancelled (kotlinx.coroutines' CancelledContinuation).
 * RESUMED updates its resumed flag, which kotlinx sets once the cancelled continuation is resumed.
 */
public final class CancelledContinuation extends CancellationBase {
    /**
     * The updater binds to the field by its name string. Renaming _resumed$volatile breaks class
     * initialisation.
     */
    public static final AtomicIntegerFieldUpdater RESUMED = AtomicIntegerFieldUpdater.newUpdater(CancelledContinuation.class, "_resumed$volatile");
    private volatile int _resumed$volatile = 0;

    /**
     * A null cause is replaced with a CancellationException naming the continuation, so the base
     * never receives a null cause.
     */
    public CancelledContinuation(CancellableContinuation continuation, Throwable cause, boolean handled) {
        super(cause == null ? new CancellationException("Continuation " + continuation + " was cancelled normally") : cause, handled);
    }
}
