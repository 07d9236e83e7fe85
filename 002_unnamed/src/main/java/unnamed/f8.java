package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class f8 extends CancellationBase {
    /**
     * The updater binds to the field by its name string. Renaming _resumed$volatile breaks class
     * initialisation.
     */
    public static final AtomicIntegerFieldUpdater c = AtomicIntegerFieldUpdater.newUpdater(f8.class, "_resumed$volatile");
    private volatile int _resumed$volatile = 0;

    /**
     * A null cause is replaced with a CancellationException naming the continuation, so the base
     * never receives a null cause.
     */
    public f8(e8 continuation, Throwable cause, boolean handled) {
        super(cause == null ? new CancellationException("Continuation " + continuation + " was cancelled normally") : cause, handled);
    }
}
