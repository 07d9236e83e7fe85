package unnamed;

/** A launch claim in the ledger: who launches which release, as which runtime, and how many callers wait on it. */
public final class LaunchDescriptor implements StoredRecord {
    public final Identity identity;
    public final String launchId;
    public final String releaseHash;
    public final String clientInstanceId;
    public final ProcessIdentity processIdentity;
    public final String runtimeInstanceId;
    public final String controlSocket;
    public final String readySocket;
    public final String token;
    public final int generation;

    public LaunchDescriptor(Identity identity, String launchId, String releaseHash, String clientInstanceId,
                            ProcessIdentity processIdentity, String runtimeInstanceId, String controlSocket,
                            String readySocket, String token, int generation) {
        this.identity = identity;
        this.launchId = launchId;
        this.releaseHash = releaseHash;
        this.clientInstanceId = clientInstanceId;
        this.processIdentity = processIdentity;
        this.runtimeInstanceId = runtimeInstanceId;
        this.controlSocket = controlSocket;
        this.readySocket = readySocket;
        this.token = token;
        this.generation = generation;
    }

    @Override
    public Identity getIdentity() {
        return identity;
    }

    @Override
    public void validate() {
        identity.validate();
        if (!IdentityPatterns.idPattern.matches(launchId) || !IdentityPatterns.hashPattern.matches(releaseHash)
                || !IdentityPatterns.idPattern.matches(clientInstanceId)
                || !IdentityPatterns.idPattern.matches(runtimeInstanceId)
                || !IdentityPatterns.socketPattern.matches(controlSocket)
                || !IdentityPatterns.socketPattern.matches(readySocket) || token.isEmpty()) {
            throw new IllegalArgumentException(Messages.decode(StringTable.get(""), StringTable.get("")));
        }
        if (processIdentity.pid <= 1 || processIdentity.startTicks <= 0 || generation < 0) {
            throw new IllegalArgumentException(Messages.decode(StringTable.get(""), StringTable.get("")));
        }
    }
}
