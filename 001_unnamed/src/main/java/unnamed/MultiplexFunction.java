package unnamed;

import com.galtator.cast.control.service.ScreencastManager;

/** One-argument callbacks by kind: 10 stops the screencasts of a lease that is gone. */
public final class MultiplexFunction implements EntryRemovedHandler {
    public final Object target;
    public final int kind;

    public MultiplexFunction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object arg) {
        if (kind == 10) {
            ((ScreencastManager) target).revokeLease((String) arg);
            return kotlin.Unit.INSTANCE;
        }
        throw new IllegalStateException("no such function: " + kind);
    }
}
