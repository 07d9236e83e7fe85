package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request and reply on a runtime control stream: the request goes out as one JSON line and
 * the reply is read as one JSON line (at most 16384 bytes).
 */
public final class StreamExchange {
    public final int kind;

    public StreamExchange(int kind) {
        this.kind = kind;
    }

    public final Object invoke(AdbStream stream, JSONObject request) throws IOException, JSONException {
        stream.write((request.toString() + "\n").getBytes("UTF-8"));
        InputStream input = stream.reader;
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        while (line.size() < 16384) {
            int next = input.read();
            if (next < 0) {
                throw new IllegalStateException("VCS_CONTROL_CLOSED");
            }
            if (next == '\n') {
                return new JSONObject(line.toString("UTF-8"));
            }
            line.write(next);
        }
        throw new IllegalStateException("VCS_CONTROL_TOO_LARGE");
    }
}
