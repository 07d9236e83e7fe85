package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

/**
 * One-argument lambdas by kind. 0: the lease registry's start grace: given the journal-closing callback, calls it
 * unless the first lease comes within the grace time (closing what it gives back cancels it). 14: a byte as two
 * lower-case hex digits.
 */
public final class NotSessionCheck implements JournalFactory {
    public static final long GRACE_MS = 30000L;
    public final int kind;

    public NotSessionCheck(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object arg) {
        if (kind == 14) {
            return String.format("%02x", (Byte) arg);
        }
        Function0 closeJournal = (Function0) arg;
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "vcs-lease-grace");
            thread.setDaemon(true);
            return thread;
        });
        ScheduledFuture<?> pending = executor.schedule(() -> closeJournal.invoke(), GRACE_MS, TimeUnit.MILLISECONDS);
        return (AutoCloseable) () -> {
            pending.cancel(false);
            executor.shutdown();
        };
    }
}
