package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream read by offset: seek goes back to the marked start and skips to the offset.
 */
public final class Subscription {
    public final InputStream stream;

    public Subscription(InputStream stream) {
        this.stream = stream;
        stream.mark(Integer.MAX_VALUE);
    }

    public final void seek(long position) throws IOException {
        stream.reset();
        long left = position;
        while (left > 0) {
            long skipped = stream.skip(left);
            if (skipped <= 0) {
                throw new IOException("seek past end");
            }
            left -= skipped;
        }
    }

    public final int read(byte[] buffer, int offset, int size) throws IOException {
        return stream.read(buffer, offset, size);
    }
}
