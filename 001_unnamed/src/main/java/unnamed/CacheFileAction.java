package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Ledger changes made under its lock. Kind 1 registers a started runtime in place of the launch claim it was
 * started under (launch id) and gives back the claim's generation, or null when the claim is gone; kind 0 drops
 * the registered runtime of that instance id and process, and tells whether it was there.
 */
public final class CacheFileAction implements Callback {
    public final Identity identity;
    public final Object value;
    public final Envelope ledger;
    public final String key;
    public final int kind;

    public CacheFileAction(Identity identity, Object value, Envelope ledger, String key, int kind) {
        this.identity = identity;
        this.value = value;
        this.ledger = ledger;
        this.key = key;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        try {
            identity.validate();
            Path path = ledger.getCache(identity);
            StoredRecord entry = Envelope.readRecord(path, identity);
            if (kind == 1) {
                DiagnosticsHandler2 record = (DiagnosticsHandler2) value;
                record.validate();
                if (!(entry instanceof LaunchDescriptor) || !((LaunchDescriptor) entry).launchId.equals(key)) {
                    return null;
                }
                Envelope.writeUInt(path, record);
                return ((LaunchDescriptor) entry).generation;
            }
            ProcessIdentity process = (ProcessIdentity) value;
            if (!(entry instanceof DiagnosticsHandler2)) {
                return false;
            }
            RuntimeIdentity runtime = ((DiagnosticsHandler2) entry).runtime;
            if (!runtime.runtimeInstanceId.equals(key) || runtime.pid != process.pid
                    || runtime.startTicks != process.startTicks) {
                return false;
            }
            Files.deleteIfExists(path);
            return true;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
