package unnamed;

import java.io.File;

/** The walk state of one directory whose files come from next(). */
public abstract class StartupWatchdog extends DirectoryNode {
    public StartupWatchdog(File root) {
        super(root);
    }

    public abstract File next();

    @Override
    public final File nextFile() {
        return next();
    }
}
