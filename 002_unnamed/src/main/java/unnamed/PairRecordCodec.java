/*
 * Reads and writes the stored pair record and reads bounded input from files and streams. encode
 * writes a big-endian header int, a presence byte and, when a Pairing is given, its id, name and
 * remote as writeUTF strings. decode accepts exactly that layout, and isValid guards both
 * directions. toErrorCode maps connection error strings to the app's error codes.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.regex.Pattern;

import kotlin.Unit;

public final class PairRecordCodec {
    public static final PairRecordCodec INSTANCE = new PairRecordCodec();

    /**
     * Returns the whole file when it fits in 4096 bytes, and an empty file gives an empty array. A
     * read that would push the total past 4096 bytes, or a read of zero bytes, reports
     * APPLE_WIFI_PAIR_INVALID and gives null.
     */
    public static final byte[] readAll(FileInputStream fileInputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (true) {
            int read = fileInputStream.read(buffer);
            if (read >= 0) {
                if (read <= 0 || byteArrayOutputStream.size() + read > 4096) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            } else {
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                byteArray.getClass();
                return byteArray;
            }
        }
        Logger3.fail("APPLE_WIFI_PAIR_INVALID");
        return null;
    }

    /**
     * Unknown strings map to APPLE_WIFI_CONNECTION_FAILED. input-failed and input-timeout share
     * one code, as do the two pair-record cases. A null argument makes the String switch throw
     * NullPointerException.
     */
    public static String toErrorCode(String connectionError) {
        switch (connectionError) {
            case "pair-record-incomplete":
                return "APPLE_WIFI_PAIR_INVALID";
            case "keyboard-unavailable":
                return "APPLE_CONTROL_KEYBOARD_NOT_READY";
            case "services-unavailable":
                return "APPLE_WIFI_UNSUPPORTED";
            case "identity-mismatch":
                return "APPLE_WIFI_IDENTITY_MISMATCH";
            case "network-unavailable":
                return "APPLE_NO_NETWORK";
            case "protocol-error":
                return "APPLE_WIFI_PROTOCOL";
            case "input-failed":
                return "APPLE_WIFI_INPUT_FAILED";
            case "pairing-required":
                return "APPLE_WIFI_PAIR_REQUIRED";
            case "connection-timeout":
                return "APPLE_WIFI_TIMEOUT";
            case "input-timeout":
                return "APPLE_WIFI_INPUT_FAILED";
            case "media-authorization-failed":
                return "APPLE_WIFI_MEDIA_UNAVAILABLE";
            case "pair-record-invalid":
                return "APPLE_WIFI_PAIR_INVALID";
            default:
                return "APPLE_WIFI_CONNECTION_FAILED";
        }
    }

    /**
     * Reads one byte at a time up to a newline (byte 10), which is dropped while any carriage
     * return stays, so bytes "ok\n" give "ok". End of stream before any byte gives null. End of
     * stream mid-line, a NUL byte or more than 4096 bytes reports APPLE_WIFI_PROTOCOL and gives
     * null.
     */
    public static String readLine(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        while (true) {
            int read = inputStream.read();
            if (read < 0) {
                if (byteArrayOutputStream.size() == 0) {
                    return null;
                }
                Logger3.fail("APPLE_WIFI_PROTOCOL");
                return null;
            } else if (read == 10) {
                return byteArrayOutputStream.toString(Encodings.UTF_8.name());
            } else {
                if (read == 0 || byteArrayOutputStream.size() >= 4096) {
                    break;
                }
                byteArrayOutputStream.write(read);
            }
        }
        Logger3.fail("APPLE_WIFI_PROTOCOL");
        return null;
    }

    public static byte[] encode(Pairing pairing) throws IOException {
        // A null pairing is allowed and encodes as a five-byte empty record, while a non-null one
        // must pass isValid.
        if (pairing != null && !isValid(pairing)) {
            Logger3.reject("APPLE_WIFI_PAIR_INVALID");
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            dataOutputStream.writeInt(1448562737);
            dataOutputStream.writeByte(pairing == null ? 0 : 1);
            if (pairing != null) {
                dataOutputStream.writeUTF(pairing.id);
                dataOutputStream.writeUTF(pairing.name);
                dataOutputStream.writeUTF(pairing.remote);
            }
            Unit unit = Unit.INSTANCE;
        } catch (Throwable th) {
            // On failure the stream is closed through Closer.closeSafely with the original error,
            // which then propagates.
            try {
                throw th;
            } finally {
                Closer.closeSafely(dataOutputStream, th);
            }
        }
        dataOutputStream.close();
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        byteArray.getClass();
        return byteArray;
    }

    public static Pairing decode(byte[] bytes) throws IOException {
        int length = bytes.length;
        // Accepts 5 to 4096 bytes, where 5 is the header int plus the presence byte. A valid
        // record stays far under the cap: with a 36-character id and at most 128 characters each
        // for name and remote, writeUTF needs at most 4+1+2+36+2+384+2+384 = 815 bytes.
        if (5 > length || length >= 4097) {
            Logger3.reject("APPLE_WIFI_PAIR_INVALID");
            return null;
        }
        DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(bytes));
        Pairing pairing = null;
        try {
            if (dataInputStream.readInt() != 1448562737) {
                throw new IllegalArgumentException("APPLE_WIFI_PAIR_INVALID");
            }
            int unsignedByte = dataInputStream.readUnsignedByte();
            if (unsignedByte < 0 || unsignedByte >= 2) {
                throw new IllegalArgumentException("APPLE_WIFI_PAIR_INVALID");
            }
            // The three strings are read in the order encode writes them, and a truncated string
            // makes readUTF throw EOFException.
            if (unsignedByte == 1) {
                pairing = new Pairing(Objects.requireNonNull(dataInputStream.readUTF()), Objects.requireNonNull(dataInputStream.readUTF()), Objects.requireNonNull(dataInputStream.readUTF()));
            }
            // Trailing bytes, or a decoded pairing that fails isValid, reject the record just like
            // a wrong header or presence byte.
            if (dataInputStream.available() != 0 || (pairing != null && !isValid(pairing))) {
                throw new IllegalArgumentException("APPLE_WIFI_PAIR_INVALID");
            }
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                Closer.closeSafely(dataInputStream, th);
            }
        }
        dataInputStream.close();
        return pairing;
    }

    /**
     * The id must be exactly 36 characters of lowercase hex digits and hyphens in any arrangement.
     * The name must be 1 to 128 characters and the remote 6 to 128, both without ISO control
     * characters, so a name with a tab fails, as does the remote "abc".
     */
    public static final boolean isValid(Pairing pairing) {
        String id = pairing.id;
        String remote = pairing.remote;
        String name = pairing.name;
        id.getClass();
        Pattern compile = Pattern.compile("[a-f0-9-]{36}");
        compile.getClass();
        if (compile.matcher(id).matches() && 1 <= name.length() && name.length() < 129) {
            int i = 0;
            while (i < name.length()) {
                if (!Character.isISOControl(name.charAt(i))) {
                    i++;
                } else {
                    return false;
                }
            }
            if (6 <= remote.length() && remote.length() < 129) {
                int i2 = 0;
                while (i2 < remote.length()) {
                    if (!Character.isISOControl(remote.charAt(i2))) {
                        i2++;
                    } else {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }
}
