package unnamed;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/** A launch's result for the callers that joined it: the result line once known, and how many were served. */
public final class ResultHub implements AutoCloseable {
    public final String launchId;
    public final CompletableFuture<String> payload = new CompletableFuture<>();
    public final ReentrantLock lock = new ReentrantLock();
    public final Condition servedSignal = lock.newCondition();
    public final AtomicInteger served = new AtomicInteger();

    public ResultHub(String launchId) {
        this.launchId = launchId;
    }

    /** Counts one caller served and wakes the launcher waiting for them. */
    public final void markServed() {
        lock.lock();
        try {
            served.incrementAndGet();
            servedSignal.signalAll();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void close() {
        payload.cancel(false);
    }
}
