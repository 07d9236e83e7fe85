/*
 * Wraps a one-thread executor with a queue of pending packets whose total size is tracked in
 * pendingBytes. close runs once under the lock: it sets closed, bumps generation and drains the
 * queue while subtracting each packet's data length, then shuts down the pool outside the lock.
 */
package unnamed;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public final class SerialExecutor
implements AutoCloseable {
    public final ExecutorConfig config;
    public final Object lock;
    public final ServiceQueue pending;
    public boolean closed;
    public final HttpStatusCodeContent limiter;
    public final TaskRouter callback;
    public int pendingBytes;
    public long lastStart;
    public boolean stopped;
    public final ThreadPoolExecutor executor;
    public volatile ApiCommand state;
    public boolean flag;
    public volatile long generation;

    public SerialExecutor(String nameFactory, ExecutorConfig executorConfig, TaskRouter taskRouter) {
        this.config = executorConfig;
        this.callback = taskRouter;
        this.lock = new Object();
        this.pending = new ServiceQueue();
        this.limiter = new HttpStatusCodeContent(1);
        ArrayBlockingQueue<Runnable> arrayBlockingQueue = new ArrayBlockingQueue<Runnable>(1);
        NamedThreadFactory2 namedThreadFactory2 = new NamedThreadFactory2(nameFactory, 0);
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        // One thread and a one-slot queue allow at most one running and one waiting task; with the
        // default policy, extra submissions throw RejectedExecutionException.
        this.executor = new ThreadPoolExecutor(1, 1, 0L, timeUnit, arrayBlockingQueue, namedThreadFactory2);
    }

    @Override
    public final void close() {
        synchronized (this.lock) {
            if (this.closed) {
                return;
            }
            this.closed = true;
            // generation is volatile, so a reader sees the bump without taking the lock.
            ++this.generation;
            // drop queued items and release their byte count
            while (!this.pending.isEmpty()) {
                // Each removed packet gives back its data length, so pendingBytes returns to its
                // pre-queue value.
                this.pendingBytes -= ((AppleDecodePacket)this.pending.removeFirst()).packet.data.length;
            }
            Unit unit = Unit.INSTANCE;
        }
        // shutdownNow interrupts a running task and discards any task still waiting in the
        // executor.
        this.executor.shutdownNow();
    }
}
