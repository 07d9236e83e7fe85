package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/** The final state of a job that failed: its cause, and whether the failure was handled (1) or not (0). */
public class FailedState {
    public static final AtomicIntegerFieldUpdater handledUpdater =
            AtomicIntegerFieldUpdater.newUpdater(FailedState.class, "handled");

    public final Throwable cause;
    private volatile int handled;

    public FailedState(Throwable cause, boolean handled) {
        this.cause = cause;
        this.handled = handled ? 1 : 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + '[' + cause + ']';
    }
}
