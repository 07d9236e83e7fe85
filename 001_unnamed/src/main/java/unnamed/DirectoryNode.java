package unnamed;

import java.io.File;

/** The walk state of one directory. */
public abstract class DirectoryNode extends FileNode {
    public DirectoryNode(File root) {
        super(root);
    }
}
