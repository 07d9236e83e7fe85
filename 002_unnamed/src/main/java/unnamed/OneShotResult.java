/*
 * Delivers a result to its callback at most once. The first complete call wins the compareAndSet,
 * boxes the value for the callback and then closes scope even if the callback throws, and later
 * calls do nothing.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;


public final class OneShotResult {
    public final Handle callback;
    public final CloseableGroup scope = new CloseableGroup();
    public final AtomicBoolean completed = new AtomicBoolean(false);

    public OneShotResult(Handle defaults) {
        this.callback = defaults;
    }

    public final void complete(Object value) {
        if (this.completed.compareAndSet(false, true)) {
            try {
                this.callback.invoke(Results.box_impl(value));
            } finally {
                this.scope.close();
            }
        }
    }
}
