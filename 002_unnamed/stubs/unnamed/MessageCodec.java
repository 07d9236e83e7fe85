// Stand-in for io.flutter.plugin.common.MethodCodec (Flutter engine, not rebuilt). The tree names the
// success and detailed-error encoders two ways (encodeSuccessEnvelope/encodeValue,
// encodeErrorEnvelopeWithDetails/encodeEvent); each codec writes one of each pair, the other hands on to it.
package unnamed;

import java.nio.ByteBuffer;

public interface MessageCodec {
    ByteBuffer encodeMethodCall(HttpStatusCodeContent call);

    HttpStatusCodeContent decodeMethodCall(ByteBuffer call);

    ByteBuffer encodeErrorEnvelope(String code, String message);

    Object decodeEnvelope(ByteBuffer envelope);

    default ByteBuffer encodeSuccessEnvelope(Object result) {
        return encodeValue(result);
    }

    default ByteBuffer encodeValue(Object result) {
        return encodeSuccessEnvelope(result);
    }

    default ByteBuffer encodeErrorEnvelopeWithDetails(String code, String message, Object details) {
        return encodeEvent(code, message, details);
    }

    default ByteBuffer encodeEvent(String code, String message, Object details) {
        return encodeErrorEnvelopeWithDetails(code, message, details);
    }
}
