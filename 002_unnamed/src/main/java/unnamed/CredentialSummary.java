package unnamed;

/**
 * One entry of CredentialsApi.list: how many pairings the credential holds, its kind ("" for the ADB
 * key, "wireless" for wireless pairing) and the id of its key.
 */
public final class CredentialSummary {
    public final long pairedCount;
    public final String kind;
    public final String keyId;

    public CredentialSummary(long pairedCount, String kind, String keyId) {
        this.pairedCount = pairedCount;
        this.kind = kind;
        this.keyId = keyId;
    }
}
