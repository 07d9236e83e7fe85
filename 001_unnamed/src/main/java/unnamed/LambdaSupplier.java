package unnamed;

import java.util.UUID;

/** No-argument suppliers by index: 19 makes a new lease key (a random UUID). */
public final class LambdaSupplier implements Callback {
    public final int kind;

    public LambdaSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (kind == 19) {
            return UUID.randomUUID().toString();
        }
        throw new IllegalStateException("no such supplier: " + kind);
    }
}
