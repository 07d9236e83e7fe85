package unnamed;

/** Milliseconds an ensure step has spent so far in the ledger, on the candidate and starting the runtime. */
public final class SwitchCallback {
    public long lookupMs;
    public long fetchMs;
    public long startMs;
}
