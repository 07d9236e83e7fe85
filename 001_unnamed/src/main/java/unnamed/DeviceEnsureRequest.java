package unnamed;

/** What a client asks of ensure: its protocol, its instance id and, optionally, a staged release of a given size. */
public final class DeviceEnsureRequest {
    public final Identity compatibility;
    public final String clientInstanceId;
    public final String releaseHash;
    public final Long candidateSize;

    public DeviceEnsureRequest(Identity compatibility, String clientInstanceId, String releaseHash, Long candidateSize) {
        this.compatibility = compatibility;
        this.clientInstanceId = clientInstanceId;
        this.releaseHash = releaseHash;
        this.candidateSize = candidateSize;
    }

    public final void validate() {
        compatibility.validate();
        if (!IdentityPatterns.idPattern.matches(clientInstanceId)) {
            throw new IllegalArgumentException(Messages.decode(StringTable.get(""), StringTable.get("")));
        }
        if (releaseHash != null && !IdentityPatterns.hashPattern.matches(releaseHash)) {
            throw new IllegalArgumentException(Messages.decode(StringTable.get(""), StringTable.get("")));
        }
        if (candidateSize != null && (releaseHash == null || candidateSize < 1 || candidateSize > 134217728L)) {
            throw new IllegalArgumentException(Messages.decode(StringTable.get(""), StringTable.get("")));
        }
    }
}
