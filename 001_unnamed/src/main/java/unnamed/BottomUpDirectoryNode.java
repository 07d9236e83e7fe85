package unnamed;

import java.io.File;

/** The walk state of one directory walked bottom-up: its entries first, then the directory itself. */
public final class BottomUpDirectoryNode extends DirectoryNode {
    public final FileTreeWalkIterator walker;
    private File[] children;
    private int childIndex;
    private boolean rootVisited;

    public BottomUpDirectoryNode(FileTreeWalkIterator walker, File root) {
        super(root);
        this.walker = walker;
    }

    @Override
    public File nextFile() {
        if (children == null) {
            File[] listed = root.listFiles();
            children = listed == null ? new File[0] : listed;
        }
        if (childIndex < children.length) {
            return children[childIndex++];
        }
        if (!rootVisited) {
            rootVisited = true;
            return root;
        }
        return null;
    }
}
