package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * What would release the input a cast session holds on its target: for every touch pointer down
 * and every key down written to the control channel, the packet that lifts it. Packets are read
 * in the control layout (type 0 key, 14 bytes; type 2 touch, 32 bytes; type 22 timed touch, 40
 * bytes; type 9 text, 14 bytes plus its length).
 */
public final class InputReleaseBuffer {
    private final LinkedHashMap<String, byte[]> releases;

    public InputReleaseBuffer(int initialCapacity) {
        this.releases = new LinkedHashMap<>(initialCapacity);
    }

    public final synchronized void append(byte[] data) {
        int offset = 0;
        while (offset < data.length) {
            int type = data[offset];
            if (type == 0 && offset + 14 <= data.length) {
                String key = "key:" + readInt(data, offset + 2);
                if (data[offset + 1] == 0) {
                    byte[] up = Arrays.copyOfRange(data, offset, offset + 14);
                    up[1] = 1;
                    Arrays.fill(up, 10, 14, (byte) 0);
                    releases.put(key, up);
                } else {
                    releases.remove(key);
                }
                offset += 14;
            } else if ((type == 2 && offset + 32 <= data.length) || (type == 22 && offset + 40 <= data.length)) {
                String key = "touch:" + Arrays.toString(Arrays.copyOfRange(data, offset + 2, offset + 10));
                int action = data[offset + 1];
                if (action == 0 || action == 2) {
                    byte[] up = Arrays.copyOfRange(data, offset, offset + 32);
                    up[0] = 2;
                    up[1] = 1;
                    up[26] = 0;
                    up[27] = 0;
                    releases.put(key, up);
                } else {
                    releases.remove(key);
                }
                offset += type == 2 ? 32 : 40;
            } else if (type == 9 && offset + 14 <= data.length) {
                offset += 14 + readInt(data, offset + 10);
            } else {
                return;
            }
        }
    }

    public final synchronized byte[] snapshot() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] release : releases.values()) {
            out.write(release, 0, release.length);
        }
        return out.toByteArray();
    }

    public final synchronized byte[] drain() {
        byte[] bytes = snapshot();
        releases.clear();
        return bytes;
    }

    private static int readInt(byte[] data, int offset) {
        return (data[offset] & 255) << 24 | (data[offset + 1] & 255) << 16 | (data[offset + 2] & 255) << 8
                | data[offset + 3] & 255;
    }
}
