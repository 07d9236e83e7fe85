package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/** ADB framing: 24-byte little-endian header (command, args, length, checksum, magic) and payload. */
public class AdbPacketCodecTest {
    private static AdbMessage read(byte[] packet) {
        return AdbPacketCodec.deserialize(new ByteArrayInputStream(packet));
    }

    private static void assertRefused(byte[] packet, String code) {
        try {
            read(packet);
            fail();
        } catch (IllegalStateException expected) {
            assertEquals(code, expected.getMessage());
        }
    }

    @Test
    public void packetGoesAndComesBackWithItsHeader() {
        byte[] payload = {'h', 'i', (byte) 0xff, (byte) 0x80};
        byte[] packet = AdbPacketCodec.serialize(new AdbMessage(AdbPacketCodec.WRTE, 3, 9, payload));
        ByteBuffer header = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(24 + 4, packet.length);
        assertEquals("WRTE", new String(packet, 0, 4, StandardCharsets.US_ASCII));
        assertEquals(4, header.getInt(12));
        // The checksum adds the bytes unsigned: 104 + 105 + 255 + 128.
        assertEquals(592, header.getInt(16));
        assertEquals(~AdbPacketCodec.WRTE, header.getInt(20));
        AdbMessage back = read(packet);
        assertEquals(AdbPacketCodec.WRTE, back.command);
        assertEquals(3, back.arg0);
        assertEquals(9, back.arg1);
        assertArrayEquals(payload, back.payload);
        assertEquals(AdbPacketCodec.fourCc("CNXN"), AdbPacketCodec.CNXN);
    }

    @Test
    public void damagedPacketsAreRefused() {
        byte[] packet = AdbPacketCodec.serialize(new AdbMessage(AdbPacketCodec.OKAY, 1, 2, new byte[]{1, 2, 3}));
        byte[] badMagic = packet.clone();
        badMagic[20] ^= 1;
        assertRefused(badMagic, "ADB_HEADER");
        byte[] badSum = packet.clone();
        badSum[24] = 9;
        assertRefused(badSum, "ADB_CHECKSUM");
        byte[] tooLong = packet.clone();
        ByteBuffer.wrap(tooLong).order(ByteOrder.LITTLE_ENDIAN).putInt(12, 1048577);
        assertRefused(tooLong, "ADB_PACKET_SIZE");
        try {
            read(Arrays.copyOf(packet, 26));
            fail();
        } catch (Exception expected) {
            assertEquals(EOFException.class, expected.getClass());
        }
    }

    @Test
    public void payloadOverOneMebibyteIsNotWritten() {
        try {
            AdbPacketCodec.serialize(new AdbMessage(AdbPacketCodec.WRTE, 1, 1, new byte[1048577]));
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("Failed requirement.", expected.getMessage());
        }
    }
}
