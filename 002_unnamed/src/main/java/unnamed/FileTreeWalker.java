package unnamed;

import java.io.File;

/** A directory node of a file tree walk that yields the directory itself first, then each direct child. */
public final class FileTreeWalker extends FileEntry {
    public boolean rootVisited;
    public File[] children;
    public int childIndex;

    public FileTreeWalker(File root) {
        super(root);
    }

    /** The directory, then its children once each, then null. A failed listing yields no children. */
    @Override
    public final File takeFile() {
        if (!this.rootVisited) {
            this.rootVisited = true;
            return this.file;
        }
        if (this.children == null) {
            this.children = this.file.listFiles();
            if (this.children == null) {
                return null;
            }
        }
        if (this.childIndex < this.children.length) {
            return this.children[this.childIndex++];
        }
        return null;
    }
}
