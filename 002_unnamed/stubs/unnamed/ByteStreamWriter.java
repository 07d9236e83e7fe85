// Stand-in for io.flutter.plugin.common.StandardMessageCodec.ExposedByteArrayOutputStream (Flutter engine,
// not rebuilt).
package unnamed;

import java.io.ByteArrayOutputStream;

public final class ByteStreamWriter extends ByteArrayOutputStream {
    public byte[] buffer() {
        return buf;
    }
}
