package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Opens a file for an upload each time it is invoked; the caller closes the stream.
 */
public final class FileSource implements Job2 {
    public final File file;
    public final int kind;

    public FileSource(File file, int kind) {
        this.file = file;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            throw new IllegalStateException("REPORT_UPLOAD_FAILED", e);
        }
    }
}
