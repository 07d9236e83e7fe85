package unnamed;

import kotlin.Unit;

/**
 * A step that has nothing to do: it gives back Unit whatever its kind.
 */
public final class ConstantSupplier implements Job2 {
    public final int kind;

    public ConstantSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
