package unnamed;

/**
 * Immutable bytes over an array (protobuf's ByteString role for the tree's own byte views): its
 * subclasses pick the part of bytes they expose.
 */
public abstract class ByteSequence {
    public final byte[] bytes;

    protected ByteSequence(byte[] bytes) {
        this.bytes = bytes;
    }

    /** Throws unless 0 <= start <= end <= size; gives the length end - start. */
    public static int checkRange(int start, int end, int size) {
        int length = end - start;
        if ((start | end | length | (size - end)) < 0) {
            throw new IndexOutOfBoundsException("Range [" + start + ", " + end + ") out of bounds for size " + size);
        }
        return length;
    }

    public abstract byte byteAt(int index);

    public abstract byte byteAtUnchecked(int index);

    public abstract int getOffset();

    public abstract int size();

    /** Copies the first length bytes into the start of target. */
    public abstract void copyTo(int length, byte[] target);
}
