package unnamed;

import java.util.ArrayList;

/**
 * The repeated strings field of a StringSet message (protobuf's ProtobufList role).
 */
public final class StringListProto extends ArrayList<String> {
    public StringListProto() {
    }

    public StringListProto(StringListProto other) {
        super(other);
    }
}
