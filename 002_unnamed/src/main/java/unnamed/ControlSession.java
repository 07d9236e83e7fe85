package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Locale;

/**
 * The control (or audio) WebSocket of the daemon's screencast on 127.0.0.1:port, reached through
 * a relay or an ADB forward. Control packets go out as masked binary frames; what the device
 * sends back is the payload of its binary frames read as one stream. Pings get masked pongs and a
 * close frame ends the stream.
 */
public final class ControlSession extends InputStream {
    private final DataInputStream input;
    private final OutputStream output;
    private final SecureRandom random = new SecureRandom();
    private long remaining;
    private boolean ended;

    public ControlSession(InputStream input, OutputStream output) {
        this.input = new DataInputStream(input instanceof BufferedInputStream ? input : new BufferedInputStream(input, 16384));
        this.output = output;
    }

    /** Sends the upgrade request for the port and checks the 101 answer and Sec-WebSocket-Accept. */
    public final void writeHeader(int port) throws IOException {
        byte[] nonce = new byte[16];
        random.nextBytes(nonce);
        String key = Base64.getEncoder().encodeToString(nonce);
        synchronized (this) {
            output.write(("GET / HTTP/1.1\r\nHost: 127.0.0.1:" + port
                    + "\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Key: " + key
                    + "\r\nSec-WebSocket-Version: 13\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            output.flush();
        }
        ByteArrayOutputStream response = new ByteArrayOutputStream();
        int last = 0;
        while (last != 0x0d0a0d0a) {
            if (response.size() >= 16384) {
                throw new IOException("VCS_CONTROL_UPGRADE");
            }
            int value = input.readUnsignedByte();
            response.write(value);
            last = last << 8 | value;
        }
        String[] lines = response.toString("US-ASCII").split("\r\n");
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(
                    (key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.US_ASCII)));
        } catch (NoSuchAlgorithmException error) {
            throw new IOException("VCS_CONTROL_UPGRADE", error);
        }
        boolean accepted = false;
        for (String line : lines) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().toLowerCase(Locale.ROOT).equals("sec-websocket-accept")) {
                accepted = line.substring(colon + 1).trim().equals(accept);
            }
        }
        if (!lines[0].matches("HTTP/1\\.[01] 101( .*)?") || !accepted) {
            throw new IOException("VCS_CONTROL_UPGRADE");
        }
    }

    /** One masked frame with the given opcode (2 binary). */
    public final synchronized void writeFrame(int opcode, byte[] payload) throws IOException {
        output.write(frame(opcode, payload));
        output.flush();
    }

    /** Several binary frames in one write. */
    public final synchronized void writeFrames(byte[][] payloads) throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] payload : payloads) {
            all.write(frame(2, payload));
        }
        output.write(all.toByteArray());
        output.flush();
    }

    private byte[] frame(int opcode, byte[] payload) {
        int length = payload.length;
        int header = length < 126 ? 2 : length < 65536 ? 4 : 10;
        byte[] frame = new byte[header + 4 + length];
        frame[0] = (byte) (0x80 | opcode);
        if (length < 126) {
            frame[1] = (byte) (0x80 | length);
        } else if (length < 65536) {
            frame[1] = (byte) (0x80 | 126);
            frame[2] = (byte) (length >> 8);
            frame[3] = (byte) length;
        } else {
            frame[1] = (byte) (0x80 | 127);
            for (int i = 0; i < 8; i++) {
                frame[2 + i] = (byte) ((long) length >> (56 - 8 * i));
            }
        }
        byte[] mask = new byte[4];
        random.nextBytes(mask);
        System.arraycopy(mask, 0, frame, header, 4);
        for (int i = 0; i < length; i++) {
            frame[header + 4 + i] = (byte) (payload[i] ^ mask[i % 4]);
        }
        return frame;
    }

    @Override
    public final int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) < 0 ? -1 : one[0] & 255;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        while (remaining == 0) {
            if (ended || !nextFrame()) {
                ended = true;
                return -1;
            }
        }
        int count = input.read(buffer, offset, (int) Math.min(length, remaining));
        if (count < 0) {
            throw new EOFException("VCS_CONTROL_CLOSED");
        }
        remaining -= count;
        return count;
    }

    /** Reads frame headers until a data frame starts; false on a close frame. */
    private boolean nextFrame() throws IOException {
        int head = input.readUnsignedByte();
        int second = input.readUnsignedByte();
        if ((head & 0x70) != 0 || (second & 0x80) != 0) {
            throw new IOException("VCS_CONTROL_FRAME");
        }
        long length = second & 127;
        if (length == 126) {
            length = input.readUnsignedShort();
        } else if (length == 127) {
            length = input.readLong();
        }
        if (length < 0) {
            throw new IOException("VCS_CONTROL_FRAME");
        }
        int opcode = head & 15;
        if (opcode == 0 || opcode == 2) {
            remaining = length;
            return true;
        }
        if (opcode < 8 || length > 125) {
            throw new IOException("VCS_CONTROL_FRAME");
        }
        byte[] payload = new byte[(int) length];
        input.readFully(payload);
        if (opcode == 8) {
            return false;
        }
        if (opcode == 9) {
            writeFrame(10, payload);
        }
        return true;
    }
}
