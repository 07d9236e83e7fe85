package unnamed;

import java.io.File;

/**
 * Where downloaded app updates are kept.
 */
public final class UpdateStore {
    public final File directory;

    public UpdateStore(File directory) {
        this.directory = directory;
    }
}
