package unnamed;

import java.io.IOException;

/**
 * A protocol message that can be written (protobuf's MessageLite role, over protobuf-javalite's
 * coded streams): its encoded size and its fields written to a CodedOutput.
 */
public interface SerializableMessage {
    int serializedSize(Object schema);

    void writeTo(CodedOutput output) throws IOException;
}
