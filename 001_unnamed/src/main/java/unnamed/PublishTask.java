package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

/** Under the store lock: moves a checked publication folder into place as the release and makes it current. */
public final class PublishTask implements Callback {
    public final ArtifactStore store;
    public final Path executable;
    public final Path verified;
    public final String releaseHash;
    public final int protocolMajor;
    public final Path tempPath;

    public PublishTask(ArtifactStore store, Path executable, Path verified, String releaseHash, int protocolMajor,
                       Path tempPath) {
        this.store = store;
        this.executable = executable;
        this.verified = verified;
        this.releaseHash = releaseHash;
        this.protocolMajor = protocolMajor;
        this.tempPath = tempPath;
    }

    @Override
    public Object invoke() {
        try {
            Metadata metadata = store.validMetadata(executable, verified, releaseHash);
            if (metadata != null) {
                // Published meanwhile by another caller: this copy is not needed.
                store.deleteStagingDir(tempPath);
            } else {
                Path releaseDir = executable.getParent();
                Files.createDirectories(releaseDir.getParent());
                ArtifactStore.atomicMove(tempPath, releaseDir, false);
                metadata = store.validMetadata(executable, verified, releaseHash);
                if (metadata == null) {
                    throw new ArtifactException(Messages.unmask(Text.decode(""), Text.decode("")),
                            Messages.unmask(Text.decode(""), Text.decode("")), null);
                }
            }
            return makeCurrent(store, protocolMajor, releaseHash, executable, null, metadata);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Points manifest and coordinator at the release; UPDATED when another release was current before. */
    public static Artifact makeCurrent(ArtifactStore store, int protocolMajor, String releaseHash, Path executable,
                                       Path staging, Metadata metadata) {
        Path primary = store.root.resolve(Messages.unmask(Text.decode(""), Text.decode("")))
                .resolve(Messages.unmask(Text.decode(""), Text.decode("")));
        ManifestRecord previous = store.readManifest(primary);
        Artifact artifact = store.createArtifact(protocolMajor, releaseHash, executable, staging, metadata);
        if (previous != null && !previous.equals(new ManifestRecord(protocolMajor, releaseHash))) {
            return new Artifact(artifact.executable, artifact.verified, PublishKind.UPDATED);
        }
        return artifact;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
