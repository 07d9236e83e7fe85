/*
 * Signals that a body exceeded an expected size. asThrowable returns a fresh copy with the same
 * expected size, whose cause is this exception.
 */
package unnamed;

public final class BodySizeException extends IllegalStateException implements ByteArrays2 {
    public final long expectedSize;

    public BodySizeException(long expectedSize) {
        super("Body.size is too long. Expected " + expectedSize);
        this.expectedSize = expectedSize;
    }

    @Override
    public final Throwable asThrowable() {
        BodySizeException bodySizeException = new BodySizeException(this.expectedSize);
        bodySizeException.initCause(this);
        return bodySizeException;
    }
}
