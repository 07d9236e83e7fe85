/*
 * Abstract walk node bound to a non-null root, returning its next file on each nextFile call.
 */
package unnamed;

import java.io.File;

public abstract class FileNode {

    public final File root;

    public FileNode(File root) {
        ContinuationImpl4.checkNotNull(root, "root");
        this.root = root;
    }

    public abstract File nextFile();
}
