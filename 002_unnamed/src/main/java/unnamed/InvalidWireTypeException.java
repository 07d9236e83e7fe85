package unnamed;

/**
 * A parse failure caused by a tag with an unknown wire type (protobuf's
 * InvalidProtocolBufferException.InvalidWireTypeException role), catchable apart from other
 * parse failures.
 */
public class InvalidWireTypeException extends ParseException {
    public InvalidWireTypeException(String message) {
        super(message);
    }
}
