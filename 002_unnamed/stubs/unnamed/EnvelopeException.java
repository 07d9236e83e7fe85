// Stand-in for io.flutter.plugin.common.FlutterException (Flutter engine, not rebuilt): an error envelope
// decoded from a method channel reply.
package unnamed;

public final class EnvelopeException extends RuntimeException {
    public final String code;
    public final Object details;

    public EnvelopeException(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
