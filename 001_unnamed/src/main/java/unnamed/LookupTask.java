package unnamed;

import java.nio.file.Path;

/**
 * Under the store lock: a checked release is made current and returned; an executable whose metadata does not
 * match leaves its stamp in the holder, to be digested outside the lock (LoadTask); an absent one gives null.
 */
public final class LookupTask implements Callback {
    public final ArtifactStore store;
    public final Path executable;
    public final Path verified;
    public final String releaseHash;
    public final int protocolMajor;
    public final Path staging;
    public final Holder exactFingerprint;

    public LookupTask(ArtifactStore store, Path executable, Path verified, String releaseHash, int protocolMajor,
                      Path staging, Holder exactFingerprint) {
        this.store = store;
        this.executable = executable;
        this.verified = verified;
        this.releaseHash = releaseHash;
        this.protocolMajor = protocolMajor;
        this.staging = staging;
        this.exactFingerprint = exactFingerprint;
    }

    @Override
    public Object invoke() {
        CheckResult check = store.checkEntry(executable, verified, releaseHash);
        if (check instanceof ValidCheck) {
            return PublishTask.makeCurrent(store, protocolMajor, releaseHash, executable, staging,
                    ((ValidCheck) check).metadata);
        }
        if (check instanceof InvalidCheck) {
            exactFingerprint.value = ((InvalidCheck) check).stamp;
        }
        return null;
    }
}
