/*
 * Adapts a seekable Subscription stream to MediaDataSource and tracks the current offset in
 * position, so sequential reads skip seeking; a position of -1 marks the offset as unknown after a
 * failure.
 */
package unnamed;

import android.media.MediaDataSource;

import java.io.IOException;
import java.io.InputStream;

public final class InputStreamMediaDataSource extends MediaDataSource {
    public long position;
    public final Subscription source;

    public InputStreamMediaDataSource(Subscription source) {
        super();
        this.source = source;
    }

    @Override public final void close() {
    }

    @Override public final long getSize() {
        // -1 reports the total size as unknown.
        return -1;
    }

    @Override
    public final int readAt(long position, byte[] buffer, int offset, int size) {
        Subscription result = this.source;
        InputStream inputStream = result.stream;
        if (size == 0) {
            return 0;
        }
        try {
            if (position < 0) {
                return -1;
            }
            long position2 = this.position;
            // An out-of-order read seeks first. When the offset is known, a target at or past the
            // available bytes ends the read: with position2 100 and 50 available, a request for
            // 150 returns -1. An unknown offset of -1 skips this check.
            if (position2 != position) {
                if (position2 >= 0) {
                    if (position >= inputStream.available() + position2) {
                        return -1;
                    }
                }
                result.seek(position);
                this.position = position;
            }
            // Shrinks the request to what the stream reports as available.
            if (size > inputStream.available()) {
                size = inputStream.available();
            }
            int result2 = result.read(buffer, offset, size);
            if (result2 >= 0) {
                this.position += result2;
                return result2;
            }
        } catch (IOException exception) {
        }
        // Reached on a negative read count or an IOException; the -1 forces a seek on the next
        // call.
        this.position = -1;
        return -1;
    }
}
