/*
 * Reads primitive values from a wrapped stream in a byte order that callers can switch between
 * big- and little-endian, and keeps a running count of consumed bytes in mPosition. The short, int
 * and long readers fetch single bytes and assemble them by mByteOrder, and readFloat and
 * readDouble reuse them. readChar, readBoolean, readUTF and readUnsignedByte pass straight to
 * DataInputStream. Forward skipping goes through skipFully, because mark, reset and skipBytes
 * throw. mLength holds the total size when it is known: the array length for byte input, the
 * source's value when wrapping another such stream, and -1 otherwise.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

public class ByteOrderedDataInputStream extends InputStream implements DataInput {
    /**
     * Scratch space for skipFully, created on first need and reused by later calls.
     */
    public byte[] mSkipBuffer;
    public final DataInputStream mDataInputStream;
    public int mPosition;
    /**
     * Decides how readShort, readUnsignedShort, readInt and readLong combine bytes, and so also
     * readFloat and readDouble; it starts as big-endian.
     */
    public ByteOrder mByteOrder;
    /**
     * Total stream size in bytes, or -1 when not known.
     */
    public int mLength;

    public ByteOrderedDataInputStream(InputStream stream, int mode) {
        mDataInputStream = new DataInputStream(stream);
        mDataInputStream.mark(0);
        mPosition = 0;
        mByteOrder = ByteOrder.BIG_ENDIAN;
        mLength = stream instanceof ByteOrderedDataInputStream ? ((ByteOrderedDataInputStream) stream).mLength : -1;
    }

    public ByteOrderedDataInputStream(InputStream stream) {
        this(stream, 0);
    }

    public ByteOrderedDataInputStream(byte[] bytes) {
        this(new ByteArrayInputStream(bytes), 0);
        // Set after delegating, because the stream constructor only learns a length from another
        // ByteOrderedDataInputStream.
        mLength = bytes.length;
    }

    @Override
    public final int available() throws IOException {
        return mDataInputStream.available();
    }

    /** Skips exactly the given number of bytes, reading them when skip makes no progress. */
    public final void skipFully(int count) throws IOException {
        int skipped;
        int step;
        // skip may move fewer bytes than asked, or none before the end, so each pass asks only for
        // what remains; for example, 10000 bytes whose skips return 0 are read as 8192 then 1808
        // when each read fills its request.
        for (skipped = 0; skipped < count; skipped += step) {
            int remaining = count - skipped;
            DataInputStream in = this.mDataInputStream;
            step = (int) in.skip(remaining);
            // A step of zero or less falls back to reading into mSkipBuffer, at most 8192 bytes
            // per pass, and -1 there means the stream ended before count bytes were passed.
            if (step <= 0) {
                if (mSkipBuffer == null) {
                    mSkipBuffer = new byte[8192];
                }
                int length = Math.min(8192, remaining);
                step = in.read(mSkipBuffer, 0, length);
                if (step == -1) {
                    throw new EOFException(ErrorReporter.concat("Reached EOF while skipping ", count, " bytes."));
                }
            }
        }
        // The position moves once, by the full count, only after every byte has been passed.
        mPosition += skipped;
    }

    @Override
    public final void mark(int readLimit) {
        throw new UnsupportedOperationException("Mark is currently unsupported");
    }

    @Override
    public final int read() throws IOException {
        mPosition++;
        return mDataInputStream.read();
    }

    @Override
    public final boolean readBoolean() throws IOException {
        mPosition++;
        return mDataInputStream.readBoolean();
    }

    @Override
    public final byte readByte() throws IOException {
        mPosition++;
        // DataInputStream.read returns -1 at the end instead of throwing, so this check turns that
        // into an EOFException.
        int read = mDataInputStream.read();
        if (read < 0) {
            throw new EOFException();
        }
        return (byte) read;
    }

    @Override
    public final char readChar() throws IOException {
        mPosition += 2;
        return mDataInputStream.readChar();
    }

    @Override
    public final double readDouble() throws IOException {
        return Double.longBitsToDouble(readLong());
    }

    @Override
    public final float readFloat() throws IOException {
        return Float.intBitsToFloat(readInt());
    }

    @Override
    public final void readFully(byte[] buffer) throws IOException {
        mPosition += buffer.length;
        mDataInputStream.readFully(buffer);
    }

    @Override
    public final int readInt() throws IOException {
        mPosition += 4;
        InputStream in = this.mDataInputStream;
        int read = in.read();
        int read1 = in.read();
        int read2 = in.read();
        int read3 = in.read();
        // Each byte read is 0 to 255, and -1 only at the end, so the OR of the four is negative
        // exactly when one of the reads hit the end.
        if ((read | read1 | read2 | read3) < 0) {
            throw new EOFException();
        }
        ByteOrder order = this.mByteOrder;
        // Little-endian puts the first byte lowest: bytes 01 02 03 04 give 0x04030201 here and
        // 0x01020304 in the big-endian branch.
        if (order == ByteOrder.LITTLE_ENDIAN) {
            return (read3 << 24) + (read2 << 16) + (read1 << 8) + read;
        }
        if (order == ByteOrder.BIG_ENDIAN) {
            return (read << 24) + (read1 << 16) + (read2 << 8) + read3;
        }
        // Reached only when mByteOrder is neither constant, for example null; 0 is returned after
        // Logger3.failWithValue.
        Logger3.failWithValue(this.mByteOrder, "Invalid byte order: ");
        return 0;
    }

    @Override
    public final String readLine() {
        // Logs under the ExifInterface tag and returns null instead of reading a line.
        Log.d("ExifInterface", "Currently unsupported");
        return null;
    }

    @Override
    public final long readLong() throws IOException {
        mPosition += 8;
        InputStream in = this.mDataInputStream;
        int read = in.read();
        int read1 = in.read();
        int read2 = in.read();
        int read3 = in.read();
        int read4 = in.read();
        int read5 = in.read();
        int read6 = in.read();
        int read7 = in.read();
        if ((read | read1 | read2 | read3 | read4 | read5 | read6 | read7) < 0) {
            throw new EOFException();
        }
        ByteOrder order = this.mByteOrder;
        if (order == ByteOrder.LITTLE_ENDIAN) {
            // Each byte is widened to long before shifting, because an int shift by 56 uses only
            // the low five bits of the count and would shift by 24.
            return ((long) read7 << 56) + ((long) read6 << 48) + ((long) read5 << 40) + ((long) read4 << 32)
                    + ((long) read3 << 24) + ((long) read2 << 16) + ((long) read1 << 8) + read;
        }
        if (order == ByteOrder.BIG_ENDIAN) {
            return ((long) read << 56) + ((long) read1 << 48) + ((long) read2 << 40) + ((long) read3 << 32)
                    + ((long) read4 << 24) + ((long) read5 << 16) + ((long) read6 << 8) + read7;
        }
        Logger3.failWithValue(this.mByteOrder, "Invalid byte order: ");
        return 0L;
    }

    @Override
    public final short readShort() throws IOException {
        mPosition += 2;
        InputStream in = this.mDataInputStream;
        int read = in.read();
        int read1 = in.read();
        if ((read | read1) < 0) {
            throw new EOFException();
        }
        ByteOrder order = this.mByteOrder;
        if (order == ByteOrder.LITTLE_ENDIAN) {
            // The cast keeps the low 16 bits as a signed value, so big-endian bytes FF FE give -2.
            return (short) ((read1 << 8) + read);
        }
        if (order == ByteOrder.BIG_ENDIAN) {
            return (short) ((read << 8) + read1);
        }
        Logger3.failWithValue(this.mByteOrder, "Invalid byte order: ");
        return 0;
    }

    @Override
    public final String readUTF() throws IOException {
        mPosition += 2;
        return mDataInputStream.readUTF();
    }

    @Override
    public final int readUnsignedByte() throws IOException {
        mPosition++;
        return mDataInputStream.readUnsignedByte();
    }

    @Override
    public final int readUnsignedShort() throws IOException {
        mPosition += 2;
        InputStream in = this.mDataInputStream;
        int read = in.read();
        int read1 = in.read();
        if ((read | read1) < 0) {
            throw new EOFException();
        }
        ByteOrder order = this.mByteOrder;
        if (order == ByteOrder.LITTLE_ENDIAN) {
            // Unlike readShort, this returns the sum as an int from 0 to 65535, so the same bytes
            // FF FE give 65534.
            return (read1 << 8) + read;
        }
        if (order == ByteOrder.BIG_ENDIAN) {
            return (read << 8) + read1;
        }
        Logger3.failWithValue(this.mByteOrder, "Invalid byte order: ");
        return 0;
    }

    @Override
    public final void reset() {
        throw new UnsupportedOperationException("Reset is currently unsupported");
    }

    @Override
    public final int skipBytes(int count) {
        throw new UnsupportedOperationException("skipBytes is currently unsupported");
    }

    @Override
    public final void readFully(byte[] buffer, int offset, int length) throws IOException {
        mPosition += length;
        mDataInputStream.readFully(buffer, offset, length);
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int read = mDataInputStream.read(buffer, offset, length);
        mPosition += read;
        return read;
    }
}
