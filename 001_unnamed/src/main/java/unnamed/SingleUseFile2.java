package unnamed;

import java.io.File;

/** The walk state of a walk that starts at a plain file: the file once, then nothing. */
public final class SingleUseFile2 extends FileNode {
    private boolean visited;

    public SingleUseFile2(File root) {
        super(root);
    }

    @Override
    public File nextFile() {
        if (visited) {
            return null;
        }
        visited = true;
        return root;
    }
}
