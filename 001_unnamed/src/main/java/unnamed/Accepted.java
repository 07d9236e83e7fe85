package unnamed;

/** Ledger look-up: a runtime is registered for this protocol. */
public final class Accepted {
    public final DiagnosticsHandler2 handler;

    public Accepted(DiagnosticsHandler2 handler) {
        this.handler = handler;
    }
}
