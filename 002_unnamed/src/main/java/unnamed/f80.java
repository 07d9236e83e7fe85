package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * UTF-8 codec between String and ByteBuffer. Null maps to null in both directions.
 */
public final class f80 implements CertificateValueFactory {
    public static final f80 b = new f80();
    public static final Charset a = Charset.forName("UTF8");

    @Override
    public final ByteBuffer a(Object message) {
        return d((String) message);
    }

    @Override
    public final Object b(ByteBuffer byteBuffer) {
        return c(byteBuffer);
    }

    public static String c(ByteBuffer byteBuffer) {
        if (byteBuffer == null) {
            return null;
        }
        int remaining = byteBuffer.remaining();
        byte[] bytes;
        int offset;
        // Heap buffers are read in place from arrayOffset without moving the position. Other
        // buffers are copied out, which consumes their remaining bytes.
        if (byteBuffer.hasArray()) {
            bytes = byteBuffer.array();
            offset = byteBuffer.arrayOffset();
        } else {
            bytes = new byte[remaining];
            byteBuffer.get(bytes);
            offset = 0;
        }
        return new String(bytes, offset, remaining, a);
    }

    /**
     * Always allocates a direct buffer sized to the exact UTF-8 byte length. The position is left
     * after the written bytes.
     */
    public static ByteBuffer d(String str) {
        if (str == null) {
            return null;
        }
        byte[] bytes = str.getBytes(a);
        ByteBuffer allocateDirect = ByteBuffer.allocateDirect(bytes.length);
        allocateDirect.put(bytes);
        return allocateDirect;
    }
}
