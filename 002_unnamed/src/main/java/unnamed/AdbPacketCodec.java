/*
 * Encodes and decodes ADB wire packets: a 24-byte little-endian header of six ints (command, arg0,
 * arg1, payload length, payload checksum, and the bitwise complement of the command), followed by
 * the payload. serialize builds that layout from an AdbMessage. deserialize reads exactly one
 * packet from a stream and checks the complement, a size limit of 1048576 bytes and the checksum
 * before it returns a new AdbMessage. The static initializer builds the command constants once,
 * using the same four-byte packing that fourCc performs.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public abstract class AdbPacketCodec {
    public static final int CNXN;
    public static final int AUTH;
    public static final int STLS;
    public static final int OPEN;
    public static final int OKAY;
    public static final int WRTE;
    public static final int CLSE;

    /**
     * Packs the first four encoded bytes of value into an int with the first byte lowest. A value
     * that encodes to fewer than four bytes makes getInt throw BufferUnderflowException, and any
     * bytes past the fourth are ignored.
     */
    public static int fourCc(String value) {
        byte[] bytes = value.getBytes(Charsets2.DEFAULT);
        bytes.getClass();
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    public static byte[] serialize(AdbMessage message) {
        int command = message.command;
        byte[] payload = message.payload;
        // Accepts payloads of up to 1048576 bytes, the same bound deserialize enforces; larger
        // payloads go to ErrorLog.fail instead.
        if (payload.length <= 1048576) {
            int checksum = 0;

            // The checksum is the plain sum of the bytes read as unsigned, so payload {0xFF, 0x01}
            // gives 255 + 1 = 256, not 254.
            for (byte value : payload) {
                checksum += value & 255;
            }

            byte[] packet = ByteBuffer.allocate(24 + payload.length).order(ByteOrder.LITTLE_ENDIAN).putInt(command).putInt(message.arg0).putInt(message.arg1).putInt(payload.length).putInt(checksum).putInt(~command).put(payload).array();
            packet.getClass();
            return packet;
        } else {
            ErrorLog.fail("Failed requirement.");
            return null;
        }
    }

    public static AdbMessage deserialize(InputStream input) {
        try {
            DataInputStream stream = new DataInputStream(input);
            byte[] header = new byte[24];
            // readFully blocks until all 24 header bytes have arrived and throws EOFException if
            // the stream ends first.
            stream.readFully(header);
            ByteBuffer buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            int command = buffer.getInt();
            int arg0 = buffer.getInt();
            int arg1 = buffer.getInt();
            int size = buffer.getInt();
            int expectedChecksum = buffer.getInt();
            int magic = buffer.getInt();
            // The sixth header int must be the bitwise complement of the first, so a corrupt or
            // misaligned header is rejected before its size field is used to allocate a buffer.
            if (magic != ~command) {
                ErrorLog.fail("ADB_HEADER");
                return null;
            } else if (size < 0 || size >= 1048577) {
                ErrorLog.fail("ADB_PACKET_SIZE");
                return null;
            } else {
                byte[] payload = new byte[size];
                stream.readFully(payload);
                int actualChecksum = 0;

                for (int i = 0; i < size; ++i) {
                    actualChecksum += payload[i] & 255;
                }

                if (actualChecksum != expectedChecksum) {
                    ErrorLog.fail("ADB_CHECKSUM");
                    return null;
                } else {
                    return new AdbMessage(command, arg0, arg1, payload);
                }
            }
        } catch (Throwable thrown) {
            // Any failure, including a checked IOException from readFully, passes through rethrow
            // unchanged instead of being wrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * The unchecked cast to the inferred type parameter lets a checked throwable escape without a
     * throws clause; no return value is ever produced.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Each constant repeats fourCc's packing inline, so CNXN equals fourCc("CNXN") and
        // likewise for the others; the two paths must stay identical for the constants to match
        // values built with fourCc.
        Charset charset = Charsets2.DEFAULT;
        byte[] bytes = "CNXN".getBytes(charset);
        bytes.getClass();
        CNXN = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt();
        charset = Charsets2.DEFAULT;
        bytes = "AUTH".getBytes(charset);
        bytes.getClass();
        AUTH = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt();
        charset = Charsets2.DEFAULT;
        bytes = "STLS".getBytes(charset);
        bytes.getClass();
        STLS = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt();
        charset = Charsets2.DEFAULT;
        bytes = "OPEN".getBytes(charset);
        bytes.getClass();
        OPEN = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt();
        charset = Charsets2.DEFAULT;
        bytes = "OKAY".getBytes(charset);
        bytes.getClass();
        OKAY = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt();
        charset = Charsets2.DEFAULT;
        bytes = "WRTE".getBytes(charset);
        bytes.getClass();
        WRTE = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt();
        charset = Charsets2.DEFAULT;
        bytes = "CLSE".getBytes(charset);
        bytes.getClass();
        CLSE = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

}
