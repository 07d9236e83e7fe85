package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Kind 1, told the lease count: a new lease is taken only while the ledger lists this runtime as registered; when
 * the last lease is gone the runtime takes itself out of the ledger, so that ensure does not reuse it.
 */
public final class DispatchAction implements SizeHandler {
    public final AtomicReference runtime;
    public final RuntimeRegistry registry;
    public final ScreencastConfig config;
    public final int kind;

    public DispatchAction(AtomicReference runtime, RuntimeRegistry registry, ScreencastConfig config, int kind) {
        this.runtime = runtime;
        this.registry = registry;
        this.config = config;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object size) {
        RuntimeIdentity identity = (RuntimeIdentity) runtime.get();
        if (identity == null) {
            return false;
        }
        Identity key = new Identity(config.protocolMajor, config.capabilityContract);
        if (((Number) size).intValue() == 0) {
            registry.hasEntry(key, config.runtimeInstanceId, new ProcessIdentity(identity.pid, identity.startTicks));
            return true;
        }
        Envelope ledger = (Envelope) registry.getSource();
        StoredRecord record = Envelope.readRecord(ledger.getCache(key), key);
        return record instanceof DiagnosticsHandler2 && ((DiagnosticsHandler2) record).runtime.equals(identity);
    }
}
