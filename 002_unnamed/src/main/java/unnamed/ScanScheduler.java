package unnamed;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Runs function(item, argument) over items on threadCount workers (SwitchRunnable kind 16).
 * results gets each item for which it returned true, progress the count done, and finish is
 * called once when the last worker ends, unless closed first.
 */
public final class ScanScheduler implements AutoCloseable {
    public final List items;
    public final Object argument;
    public final Function2 function;
    public final Function1 results;
    public final Function1 progress;
    public final Function0 finish;
    public final int threadCount;
    public final ExecutorService executor;
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    public final AtomicInteger index = new AtomicInteger(0);
    public final AtomicInteger done = new AtomicInteger(0);
    public final AtomicInteger remaining;

    public ScanScheduler(List items, int argument, Function2 function, Function1 results, Function1 progress, Function0 finish) {
        this.items = items;
        this.argument = argument;
        this.function = function;
        this.results = results;
        this.progress = progress;
        this.finish = finish;
        // At most 32 probes at a time, and no more workers than items.
        this.threadCount = Math.max(1, Math.min(32, items.size()));
        this.remaining = new AtomicInteger(this.threadCount);
        this.executor = Executors.newFixedThreadPool(this.threadCount, new NamedDaemonThreadFactory(3));
    }

    @Override
    public final void close() {
        this.cancelled.set(true);
        this.executor.shutdownNow();
    }
}
