package unnamed;

/**
 * Runs one control repair pass on its own thread: looks for the runtime that holds the control
 * owner lock and asks whether it is ready. The session is closed at the end, whatever happens.
 */
public final class RepairTask implements Runnable {
    public final RepairSession session;
    public final int kind;

    public RepairTask(RepairSession session, int kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            PluginDispatcher repair = new PluginDispatcher(kind, session);
            RepairRuntimeOwner owner = repair.findRuntimeOwner();
            if (owner != null) {
                repair.awaitReady(owner);
            }
        } catch (Throwable error) {
            if (!session.closed.get()) {
                android.util.Log.w("VcsClient", "runtime control repair failed: " + error.getMessage());
            }
        } finally {
            session.close();
        }
    }
}
