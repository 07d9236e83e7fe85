package unnamed;

import com.google.protobuf.CodedOutputStream;

/**
 * Encoded sizes of protocol-buffer tags and values; hands on to protobuf-javalite's
 * CodedOutputStream size functions.
 */
public final class WireSizes {
    private WireSizes() {
    }

    public static int tagSize(int fieldNumber) {
        return CodedOutputStream.computeTagSize(fieldNumber);
    }

    public static int uint32Size(int value) {
        return CodedOutputStream.computeUInt32SizeNoTag(value);
    }

    public static int uint64Size(long value) {
        return CodedOutputStream.computeUInt64SizeNoTag(value);
    }

    /** The UTF-8 length of value plus its length prefix. */
    public static int stringSize(String value) {
        return CodedOutputStream.computeStringSizeNoTag(value);
    }
}
