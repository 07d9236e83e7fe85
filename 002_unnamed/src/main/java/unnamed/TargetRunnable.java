package unnamed;

import kotlin.Unit;

/**
 * Stops the holder's delegate with a null argument. Mode 0 reports failures to ErrorReporter, and
 * mode 1 lets them propagate.
 */
public final class TargetRunnable implements Runnable {

    public final int mode;
    public final TargetHolder target;

    /**
     * entry is not stored. This constructor only selects mode 0.
     */
    public TargetRunnable(TargetSource entry, TargetHolder target) {
        this.mode = 0;
        this.target = target;
    }

    public TargetRunnable(TargetHolder target) {
        this.mode = 1;
        this.target = (target);
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                try {
                    target.delegate.stop(null);
                    Results.constructor_impl(Unit.INSTANCE);
                } catch (Throwable error) {
                    ErrorReporter.createFailure(error);
                }
                break;
            case 1:
                target.delegate.stop(null);
                break;
        }
    }
}
