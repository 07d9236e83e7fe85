package unnamed;

import java.nio.file.Path;

/**
 * Under the store lock, after the executable was digested: if it is unchanged since and its digest is the release
 * hash, its metadata is written again and the release made current; a wrong digest is a broken release.
 */
public final class LoadTask implements Callback {
    public final ArtifactStore store;
    public final Path executable;
    public final Path verified;
    public final String releaseHash;
    public final int protocolMajor;
    public final Path staging;
    public final Stamp stamp;
    public final String executableHash;

    public LoadTask(ArtifactStore store, Path executable, Path verified, String releaseHash, int protocolMajor,
                    Path staging, Stamp stamp, String executableHash) {
        this.store = store;
        this.executable = executable;
        this.verified = verified;
        this.releaseHash = releaseHash;
        this.protocolMajor = protocolMajor;
        this.staging = staging;
        this.stamp = stamp;
        this.executableHash = executableHash;
    }

    @Override
    public Object invoke() {
        CheckResult check = store.checkEntry(executable, verified, releaseHash);
        Metadata metadata;
        if (check instanceof ValidCheck) {
            metadata = ((ValidCheck) check).metadata;
        } else if (check instanceof InvalidCheck && ((InvalidCheck) check).stamp.equals(stamp)
                && Checks2.equal(executableHash, releaseHash)) {
            metadata = store.writeMetadata(verified, releaseHash, stamp);
        } else if (check instanceof InvalidCheck) {
            throw new ArtifactException(Messages.unmask(Text.decode(""), Text.decode("")),
                    Messages.unmask(Text.decode(""), Text.decode("")), null);
        } else {
            return null;
        }
        return PublishTask.makeCurrent(store, protocolMajor, releaseHash, executable, staging, metadata);
    }
}
