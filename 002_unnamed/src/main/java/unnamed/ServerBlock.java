package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The line protocol of the Apple Wi-Fi helper process: one JSON object per line on its stdout.
 */
public final class ServerBlock {
    private ServerBlock() {
    }

    /**
     * The next line without its end (a trailing CR is dropped), or null at the end of the stream.
     * A line over 64 KiB is a protocol error.
     */
    public static String readLine(InputStream input) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        while (true) {
            int b = input.read();
            if (b == -1) {
                if (line.size() == 0) {
                    return null;
                }
                break;
            }
            if (b == '\n') {
                break;
            }
            if (line.size() >= 65536) {
                throw new IOException("APPLE_WIFI_PROTOCOL");
            }
            line.write(b);
        }
        String text = new String(line.toByteArray(), StandardCharsets.UTF_8);
        return text.endsWith("\r") ? text.substring(0, text.length() - 1) : text;
    }

    /**
     * The helper's error code as reported to the app: an APPLE_WIFI_ code passes through, anything
     * else (or nothing) becomes APPLE_WIFI_FAILED.
     */
    public static String errorCode(String code) {
        if (code != null && code.matches("APPLE_WIFI_[A-Z_]{1,64}")) {
            return code;
        }
        return "APPLE_WIFI_FAILED";
    }
}
