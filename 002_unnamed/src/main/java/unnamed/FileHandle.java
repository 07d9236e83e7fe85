/*
 * Wraps a File with a thread-safe closed flag; close only sets the flag and does not touch the
 * file.
 */
package unnamed;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class FileHandle implements ResourceHandle {
    public final AtomicBoolean closed;
    public final File file;

    public FileHandle(File file) {
        this.file = file;
        this.closed = new AtomicBoolean(false);
    }

    @Override
    public final void close() {
        closed.set(true);
    }
}
