package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/** Runs dispatched tasks on another dispatcher with at most parallelism workers at once (a limited-parallelism view). */
public final class TaskQueue extends CoroutineDispatcher {
    public static final AtomicIntegerFieldUpdater RUNNING = AtomicIntegerFieldUpdater.newUpdater(TaskQueue.class, "running");
    public final CoroutineDispatcher dispatcher;
    public final int parallelism;
    public final Object lock = new Object();
    private final ConcurrentLinkedQueue tasks = new ConcurrentLinkedQueue();
    private volatile int running;

    public TaskQueue(CoroutineDispatcher dispatcher, int parallelism) {
        this.dispatcher = dispatcher;
        this.parallelism = parallelism;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        tasks.add(block);
        if (RUNNING.get(this) >= parallelism) {
            return;
        }
        synchronized (lock) {
            if (RUNNING.get(this) >= parallelism) {
                return;
            }
            RUNNING.incrementAndGet(this);
        }
        Runnable task = poll();
        if (task != null) {
            Dispatching.dispatch(dispatcher, this, new QueueDrainRunnable(this, task));
        }
    }

    // the next task, or null once this worker's slot is given back
    public Runnable poll() {
        while (true) {
            Runnable task = (Runnable) tasks.poll();
            if (task != null) {
                return task;
            }
            synchronized (lock) {
                RUNNING.decrementAndGet(this);
                if (tasks.isEmpty()) {
                    return null;
                }
                RUNNING.incrementAndGet(this);
            }
        }
    }
}
