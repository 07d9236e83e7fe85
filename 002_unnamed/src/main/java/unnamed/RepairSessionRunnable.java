package unnamed;

/**
 * The repair watchdog: when it fires the repair has run out of time, so the session is marked
 * timed out and closed.
 */
public final class RepairSessionRunnable implements Runnable {
    public final RepairSession session;
    public final int kind;

    public RepairSessionRunnable(RepairSession session, int kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public final void run() {
        session.timedOut.set(true);
        session.close();
    }
}
