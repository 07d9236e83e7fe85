package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The stream a preferences file is written to (datastore's UncloseableOutputStream role): writes
 * go through, close only flushes, so the file's owner closes it.
 */
public final class OutputTarget extends FilterOutputStream {
    public OutputTarget(OutputStream out) {
        super(out);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }

    @Override
    public void close() throws IOException {
        out.flush();
    }
}
