/*
 * Runs queued tasks on a delegate dispatcher while keeping at most parallelism of its own workers
 * active. dispatch always enqueues, then starts a worker only if the shared counter is below the
 * limit. A started worker is handed to the delegate as a DispatchTask3 wrapping this dispatcher
 * and its first task. The counter is read without the lock as a fast check but changed only under
 * the lock, so queue state and count stay in step.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class LimitedDispatcher extends BaseDispatcher implements SequentialMarker {
    public static final AtomicIntegerFieldUpdater RUNNING_WORKERS_UPDATER = AtomicIntegerFieldUpdater.newUpdater(LimitedDispatcher.class, "runningWorkers$volatile");
    public final BaseDispatcher delegate;
    public final Object lock = new Object();
    public final int parallelism;
    public final LockFreeQueue queue;
    private volatile int runningWorkers$volatile;

    public LimitedDispatcher(BaseDispatcher dispatcher, int parallelism) {
        if ((dispatcher instanceof SequentialMarker ? (SequentialMarker) dispatcher : null) == null) {
            // Reading the field initializes the default delay holder.
            int defaultDelayFlag = MainDispatcherConfig.DEFAULT_DELAY_FLAG;
        }
        this.delegate = dispatcher;
        this.parallelism = parallelism;
        this.queue = new LockFreeQueue();
    }

    @Override
    public final void dispatch(kotlin.coroutines.CoroutineContext context, Runnable block) {
        this.queue.addLast(block);
        // Example: with parallelism 2 and two workers running, the block is only queued.
        if (RUNNING_WORKERS_UPDATER.get(this) < this.parallelism) {
            synchronized (this.lock) {
                // Rechecked under the lock because another thread may have claimed the last slot
                // after the unlocked read.
                if (RUNNING_WORKERS_UPDATER.get(this) >= this.parallelism) {
                    return;
                }
                RUNNING_WORKERS_UPDATER.incrementAndGet(this);
            }
            Runnable task = nextTask();
            if (task != null) {
                this.delegate.dispatch(this, new DispatchTask3(this, task));
                return;
            }
        }
    }

    public final Runnable nextTask() {
        while (true) {
            Runnable task = (Runnable) this.queue.removeFirstOrNull();
            if (task != null) {
                return task;
            }
            synchronized (this.lock) {
                // The worker gives up its slot before checking the queue under the lock; if a task
                // arrived meanwhile it takes the slot back and retries, so a queued task is not
                // left without a worker.
                RUNNING_WORKERS_UPDATER.decrementAndGet(this);
                if (this.queue.size() == 0) {
                    return null;
                }
                RUNNING_WORKERS_UPDATER.incrementAndGet(this);
            }
        }
    }

    @Override
    public final String toString() {
        return this.delegate + ".limitedParallelism(" + this.parallelism + ")";
    }
}
