package unnamed;

/**
 * Immutable bytes of a bytes preference value; hands on to protobuf-javalite's ByteString.
 */
public final class ByteString {
    public static final ByteString EMPTY = new ByteString(com.google.protobuf.ByteString.EMPTY);
    public final com.google.protobuf.ByteString bytes;

    public ByteString(com.google.protobuf.ByteString bytes) {
        this.bytes = bytes;
    }

    public static ByteString copyFrom(int offset, int size, byte[] data) {
        return new ByteString(com.google.protobuf.ByteString.copyFrom(data, offset, size));
    }

    public int size() {
        return bytes.size();
    }

    /** Copies the first size bytes into target. */
    public void copyTo(int size, byte[] target) {
        bytes.copyTo(target, 0, 0, size);
    }
}
