package unnamed;

import com.google.protobuf.CodedInputStream;

/** Reads a message's fields from the wire (protobuf's Reader role); hands on to a CodedInputStream. */
public final class Headers {
    public final CodedInputStream input;

    public Headers(CodedInputStream input) {
        this.input = input;
    }
}
