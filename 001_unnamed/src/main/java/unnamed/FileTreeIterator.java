/*
 * Steps through one directory level. The first call to next returns the root itself, later calls
 * return its direct children one at a time, and null means nothing is left.
 */
package unnamed;

import java.io.File;

public final class FileTreeIterator extends StartupWatchdog
{
	public boolean returnedRoot;
	public File[] children;
	public int childIndex;
	public final FileTreeWalkIterator walker;

	public FileTreeIterator(FileTreeWalkIterator walker, File rootDir) {
		super(rootDir);
		this.walker = walker;
		Checks2.checkNotNullParameter(rootDir, "rootDir");
	}

	@Override
	public final File next() {
		boolean returnedRoot = this.returnedRoot;
		File root = this.root;
		FileTreeWalkIterator walker = this.walker;
		if (!returnedRoot) {
			// These getClass calls only make next fail when walker.options is null.
			walker.options.getClass();
			this.returnedRoot = true;
			return root;
		}
		File[] children = this.children;
		if (children != null && childIndex >= children.length) {
			walker.options.getClass();
			return null;
		}
		if (children == null) {
			// The root is listed once, on the second call, and the array is kept for all later
			// calls.
			if ((this.children = root.listFiles()) == null) {
				walker.options.getClass();
			}
			File[] listed = this.children;
			// If the root cannot be listed or has no entries, the walk ends right after the root.
			if (listed == null || listed.length == 0) {
				walker.options.getClass();
				return null;
			}
		}
		File[] listed = this.children;
		Checks2.checkNotNull(listed);
		// childIndex moves on after the read, so it always names the next child to return.
		return listed[childIndex++];
	}
}
