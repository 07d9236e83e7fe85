package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * A job or continuation state that completed with an exception (kotlinx.coroutines' CompletedExceptionally).
 * HANDLED is 1 once the exception has been handled.
 */
public class CancellationBase {
    public static final AtomicIntegerFieldUpdater HANDLED = AtomicIntegerFieldUpdater.newUpdater(CancellationBase.class, "_handled$volatile");
    private volatile int _handled$volatile;
    public final Throwable cause;

    public CancellationBase(Throwable cause, boolean handled) {
        this.cause = cause;
        this._handled$volatile = handled ? 1 : 0;
    }

    public String toString() {
        return getClass().getSimpleName() + '[' + this.cause + ']';
    }
}
