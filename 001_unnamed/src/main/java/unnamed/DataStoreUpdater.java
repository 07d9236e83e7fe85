package unnamed;

import java.util.concurrent.CountDownLatch;

/** Releases the SERVE runtime's main thread when no lease holds it any more (kind 0: none left, 1: none held). */
public final class DataStoreUpdater implements EventHandler {
    public final CountDownLatch latch;
    public final int kind;

    public DataStoreUpdater(CountDownLatch latch, int kind) {
        this.latch = latch;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        latch.countDown();
        return kotlin.Unit.INSTANCE;
    }
}
