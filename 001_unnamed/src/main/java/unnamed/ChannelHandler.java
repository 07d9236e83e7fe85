/*
 * A cancel handler whose handle ignores the throwable it gets. toString names Function1 and this
 * object's hex address.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ChannelHandler implements CancelHandler {
    @Override
    public final void handle(Throwable th) {
    }

    @Override
    public final String toString() {
        return "CancelHandler.UserSupplied[" + Function1.class.getSimpleName() + "@" + Scope.hexAddress(this) + ']';
    }
}
