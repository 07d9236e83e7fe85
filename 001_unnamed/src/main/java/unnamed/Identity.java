package unnamed;

/** The protocol a client speaks: its protocol major and capability contract; the ledger is keyed by it. */
public final class Identity {
    public final int protocolMajor;
    public final String capabilityContract;

    public Identity(int protocolMajor, String capabilityContract) {
        this.protocolMajor = protocolMajor;
        this.capabilityContract = capabilityContract;
    }

    public final void validate() {
        if (protocolMajor <= 0) {
            throw new IllegalArgumentException(Messages.decode(StringTable.get(""), StringTable.get("")));
        }
        if (capabilityContract == null || !IdentityPatterns.idPattern.matches(capabilityContract)) {
            throw new IllegalArgumentException(Messages.decode(StringTable.get(""), StringTable.get("")));
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Identity)) return false;
        Identity other = (Identity) o;
        return protocolMajor == other.protocolMajor && capabilityContract.equals(other.capabilityContract);
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(protocolMajor) * 31 + capabilityContract.hashCode();
    }

    @Override
    public String toString() {
        return "Identity(protocolMajor=" + protocolMajor + ", capabilityContract=" + capabilityContract + ')';
    }
}
