package unnamed;

import java.io.InputStream;

// a reply body of raw bytes read from a stream, with its content type
public final class StreamBody {
    public final InputStream stream;
    public final String contentType;

    public StreamBody(InputStream stream, String contentType) {
        this.stream = stream;
        this.contentType = contentType;
    }
}
