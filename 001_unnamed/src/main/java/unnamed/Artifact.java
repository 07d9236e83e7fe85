package unnamed;

import java.nio.file.Path;

/** A published release: its executable, its checked metadata, and how it became current. */
public final class Artifact {
    public final Path executable;
    public final Metadata verified;
    public final PublishKind kind;

    public Artifact(Path executable, Metadata verified, PublishKind kind) {
        this.executable = executable;
        this.verified = verified;
        this.kind = kind;
    }
}
