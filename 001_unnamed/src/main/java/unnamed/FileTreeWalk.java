package unnamed;

import java.io.File;

/** A file tree walk: where it starts and in which direction it goes. */
public final class FileTreeWalk {
    public final Object path;
    public final Object mode;

    public FileTreeWalk(File path, WalkDirection mode) {
        this.path = path;
        this.mode = mode;
    }
}
