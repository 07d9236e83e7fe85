// Stand-in for io.flutter.plugin.common.MessageCodec (Flutter engine, not rebuilt). The tree names its two
// methods encodeMessage/decodeMessage and a/b; each codec writes one pair, the other pair hands on to it.
package unnamed;

import java.nio.ByteBuffer;

public interface CertificateValueFactory {
    default ByteBuffer encodeMessage(Object message) {
        return a(message);
    }

    default Object decodeMessage(ByteBuffer message) {
        return b(message);
    }

    default ByteBuffer a(Object message) {
        return encodeMessage(message);
    }

    default Object b(ByteBuffer message) {
        return decodeMessage(message);
    }
}
