package unnamed;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Logger;

/**
 * Buffered protocol-buffer writer over a stream; hands on to protobuf-javalite's
 * CodedOutputStream. position counts the bytes written since the last flush.
 */
public final class CodedOutput {
    public static final Logger LOGGER = Logger.getLogger(CodedOutputStream.class.getName());
    public final CodedOutputStream stream;
    public int position;
    private long flushedAt;

    public CodedOutput(OutputStream output, int bufferSize) {
        this.stream = CodedOutputStream.newInstance(output, Math.max(bufferSize, 1));
    }

    /** Notes what the stream has taken since the last flush. */
    void wrote() {
        position = (int) (stream.getTotalBytesWritten() - flushedAt);
    }

    public void flush() throws IOException {
        stream.flush();
        flushedAt = stream.getTotalBytesWritten();
        position = 0;
    }
}
