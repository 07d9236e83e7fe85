package unnamed;

/**
 * An immutable run of bytes backed by an array (the protobuf ByteString role); subclasses pick the
 * window of the array they expose.
 */
public abstract class ByteSequence {
    public final byte[] bytes;

    public ByteSequence(byte[] bytes) {
        this.bytes = bytes;
    }

    public abstract byte byteAt(int index);

    public abstract byte byteAtUnchecked(int index);

    public abstract int getOffset();

    public abstract int size();

    public abstract void copyTo(int length, byte[] target);

    // Checks that [start, end) lies within size and gives its length.
    public static int checkRange(int start, int end, int size) {
        int length = end - start;
        if ((start | end | length | (size - end)) >= 0) {
            return length;
        }
        if (start < 0) {
            throw new IndexOutOfBoundsException("Beginning index: " + start + " < 0");
        }
        if (end < start) {
            throw new IndexOutOfBoundsException("Beginning index larger than ending index: " + start + ", " + end);
        }
        throw new IndexOutOfBoundsException("End index: " + end + " >= " + size);
    }
}
