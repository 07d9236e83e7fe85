/*
 * Walks one directory level. takeFile returns each child from a single listFiles call, then the
 * directory itself, then null on every later call. If the listing fails or the directory is empty,
 * only the root is returned.
 */
package unnamed;

import java.io.File;

public final class FileTreeIterator3 extends FileEntry {

    public boolean rootVisited;
    public File[] children;
    public int childIndex;
    public boolean listingFailed;

    public FileTreeIterator3(File root) {
        super(root);
    }

    @Override
    public final File takeFile() {
        final boolean listingFailed = this.listingFailed;
        final File root = this.file;
        // listFiles runs at most once. A null result sets listingFailed so the listing is never
        // retried.
        if (!listingFailed && (this.children == null
                && (this.children = root.listFiles()) == null)) {
            this.listingFailed = true;
        }
        File[] children = this.children;
        if (children != null && this.childIndex < children.length) {
            children.getClass();
            return children[this.childIndex++];
        }
        if (!this.rootVisited) {
            this.rootVisited = true;
            return root;
        }
        return null;
    }
}
