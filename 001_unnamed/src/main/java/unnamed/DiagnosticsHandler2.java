package unnamed;

/** A registered runtime in the ledger: its identity, its bearer token and its revision. */
public final class DiagnosticsHandler2 implements StoredRecord {
    public final Identity identity;
    public final RuntimeIdentity runtime;
    public final String token;
    public final int revision;

    public DiagnosticsHandler2(Identity identity, RuntimeIdentity runtime, String token, int revision) {
        this.identity = identity;
        this.runtime = runtime;
        this.token = token;
        this.revision = revision;
    }

    @Override
    public Identity getIdentity() {
        return identity;
    }

    @Override
    public void validate() {
        identity.validate();
        runtime.validate();
        if (runtime.protocolMajor != identity.protocolMajor
                || !runtime.capabilityContract.equals(identity.capabilityContract) || token.isEmpty() || revision <= 0) {
            throw new IllegalArgumentException(Messages.decode(StringTable.get(""), StringTable.get("")));
        }
    }
}
