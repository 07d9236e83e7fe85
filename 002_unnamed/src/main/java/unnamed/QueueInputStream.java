package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

/**
 * Reads an AdbStream's WRITE payloads in order from its read queue; the stream's empty closeMarker
 * ends the data. The chunk being read is kept in stream.buffer; each chunk taken is acknowledged with OKAY.
 */
public final class QueueInputStream extends InputStream {
    public final AdbStream stream;
    private int position;
    private boolean ended;

    public QueueInputStream(AdbStream stream) {
        this.stream = stream;
    }

    private boolean fill() throws IOException {
        while (position >= stream.buffer.length) {
            if (ended) {
                return false;
            }
            byte[] next;
            try {
                next = (byte[]) stream.readQueue.take();
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
            if (next == stream.closeMarker) {
                ended = true;
                // Puts the marker back so that every later read sees the end too.
                stream.readQueue.offer(next);
                return false;
            }
            stream.buffer = next;
            position = 0;
            // Each WRITE taken is acknowledged, so the peer sends the next one.
            if (!stream.closed.get()) {
                stream.connection.sendMessage(AdbPacketCodec.OKAY, stream.localId, stream.remoteId, new byte[0]);
            }
        }
        return true;
    }

    @Override
    public synchronized int read() throws IOException {
        if (!fill()) {
            return -1;
        }
        return stream.buffer[position++] & 255;
    }

    @Override
    public synchronized int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        if (!fill()) {
            return -1;
        }
        int n = Math.min(len, stream.buffer.length - position);
        System.arraycopy(stream.buffer, position, b, off, n);
        position += n;
        return n;
    }

    @Override
    public synchronized int available() {
        return stream.buffer.length - position;
    }

    @Override
    public void close() {
        stream.close();
    }
}
