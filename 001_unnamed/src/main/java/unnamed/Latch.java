package unnamed;

import java.util.concurrent.CountDownLatch;

/** A count-down latch (java.util.concurrent.CountDownLatch). */
public final class Latch extends CountDownLatch {
    public Latch(int count) {
        super(count);
    }
}
