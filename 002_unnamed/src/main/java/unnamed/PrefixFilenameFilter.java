/*
 * Accepts the file names that start with a fixed, case-sensitive prefix, whatever the directory;
 * an empty prefix accepts every name.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class PrefixFilenameFilter implements FilenameFilter {
    public final String prefix;

    public PrefixFilenameFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override // java.io.FilenameFilter
    public final boolean accept(File dir, String filename) {
        return filename.startsWith(this.prefix);
    }
}
