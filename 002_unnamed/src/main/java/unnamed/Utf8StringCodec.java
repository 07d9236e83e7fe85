/*
 * Converts between Java strings and ByteBuffers as UTF-8. The interface methods only cast and
 * delegate to the static helpers.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * UTF-8 codec between String and ByteBuffer (Flutter's StringCodec). Null maps to null in both directions.
 */
public final class Utf8StringCodec implements CertificateValueFactory {
    public static final Utf8StringCodec INSTANCE = new Utf8StringCodec();
    public static final Charset UTF8 = Charset.forName("UTF8");

    @Override
    public final ByteBuffer encodeMessage(Object message) {
        return encodeString((String) message);
    }

    @Override
    public final Object decodeMessage(ByteBuffer byteBuffer) {
        return decodeString(byteBuffer);
    }

    /**
     * Decodes the remaining bytes. An array-backed buffer is read in place from its backing array,
     * and any other buffer is copied out first, which advances its position.
     */
    public static String decodeString(ByteBuffer byteBuffer) {
        if (byteBuffer == null) {
            return null;
        }
        int remaining = byteBuffer.remaining();
        byte[] bytes;
        int offset;
        if (byteBuffer.hasArray()) {
            bytes = byteBuffer.array();
            offset = byteBuffer.arrayOffset();
        } else {
            bytes = new byte[remaining];
            byteBuffer.get(bytes);
            offset = 0;
        }
        return new String(bytes, offset, remaining, UTF8);
    }

    public static ByteBuffer encodeString(String str) {
        if (str == null) {
            return null;
        }
        // Allocates a direct buffer of exactly the encoded length, so an empty string gives a
        // zero-capacity buffer and "é" gives two bytes.
        byte[] bytes = str.getBytes(UTF8);
        ByteBuffer allocateDirect = ByteBuffer.allocateDirect(bytes.length);
        allocateDirect.put(bytes);
        return allocateDirect;
    }
}
