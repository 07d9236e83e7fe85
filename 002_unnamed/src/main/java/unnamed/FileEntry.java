package unnamed;

import java.io.File;

/** One node of a file tree walk: the file it stands for, and the next file it yields (null when done). */
public abstract class FileEntry {
    public final File file;

    public FileEntry(File file) {
        this.file = file;
    }

    public abstract File takeFile();
}
