/*
 * IOException for errors met while reading a protocol-buffer wire stream. Static factories build
 * it for invalid UTF-8, malformed varints, embedded lengths claimed negative and input that ends
 * mid-field. invalidWireType instead returns the InvalidWireTypeException subtype. Every
 * constructor takes a message, and one also takes the underlying cause.
 */
package unnamed;

import java.io.IOException;

public class ParseException extends IOException {
    public boolean flag;

    public static ParseException invalidUtf8() {
        return new ParseException("Protocol message had invalid UTF-8.");
    }

    public static InvalidWireTypeException invalidWireType() {
        return new InvalidWireTypeException("Protocol message tag had invalid wire type.");
    }

    public static ParseException malformedVarint() {
        return new ParseException("CodedInputStream encountered a malformed varint.");
    }

    public static ParseException negativeSize() {
        return new ParseException("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
    }

    public static ParseException truncatedMessage() {
        return new ParseException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.");
    }

    public ParseException(String message) {
        super(message);
    }

    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
