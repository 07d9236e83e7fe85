package unnamed;

import kotlin.Unit;

/**
 * Completion of a close nobody waits for (kinds 5 to 9: plugin detach, member removal, group stop,
 * failed start, failed preview start); the result is dropped.
 */
public final class CloseCallback implements ConnectionFactory {
    public final int kind;

    public CloseCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object openConnection2(Object result) {
        return Unit.INSTANCE;
    }
}
