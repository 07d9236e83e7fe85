package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Marks that the set of live cast sessions changed (a session ended or failed): notifyChanged
 * bumps the change count that readers compare against the count they last saw.
 */
public final class SessionNotifier {
    public static final AtomicLong changes = new AtomicLong();

    private SessionNotifier() {
    }

    public static void notifyChanged() {
        changes.incrementAndGet();
    }
}
