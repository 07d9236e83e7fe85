package unnamed;

/**
 * A pair of values: a method call (first the method name, second its arguments) as the method codecs
 * read and write it, or the APK file and entry a native library was found in. getInstance is the
 * engine's one shared instance. (Other files use the name for a semaphore, a coroutine helper, a
 * platform view registry and the diagnostics event outbox; those roles are not written here.)
 */
public final class HttpStatusCodeContent {
    private static final HttpStatusCodeContent INSTANCE = new HttpStatusCodeContent(false, 0);

    public Object first;
    public Object second;

    /** A method call; the last two arguments are Kotlin's default-argument mask and marker. */
    public HttpStatusCodeContent(String method, Object arguments, int mask, boolean marker) {
        this.first = method;
        this.second = arguments;
    }

    /** An empty pair, filled in by its maker. */
    public HttpStatusCodeContent(boolean marker, int mask) {
    }

    /** The serial executor's limiter: the number of permits it holds. */
    public int permits;

    public HttpStatusCodeContent(int permits) {
        this.permits = permits;
    }

    /**
     * The limiter's frame check: a video frame (type 3 AVC, 4 HEVC) needs a positive size and an
     * Annex B payload that opens with a start code; anything else throws IllegalArgumentException.
     */
    public final void validate(ApplePacket packet) {
        if ((packet.type != 3 && packet.type != 4) || packet.width <= 0 || packet.height <= 0
                || startCodeLength(packet.data, 0) == 0) {
            throw new IllegalArgumentException("INVALID_FRAME");
        }
    }

    /**
     * After a queue overflow the decoder is rebuilt, so only a frame carrying an SPS (AVC NAL
     * type 7, HEVC NAL type 33) can restart it: that frame is returned, any other gives null.
     */
    public final ApplePacket recover(ApplePacket packet) {
        validate(packet);
        byte[] data = packet.data;
        for (int i = 0; i < data.length; i++) {
            int codeLen = startCodeLength(data, i);
            if (codeLen == 0 || i + codeLen >= data.length) {
                continue;
            }
            int header = data[i + codeLen] & 255;
            int nalType = packet.type == 4 ? (header >>> 1) & 63 : header & 31;
            if (nalType == (packet.type == 4 ? 33 : 7)) {
                return packet;
            }
            i += codeLen - 1;
        }
        return null;
    }

    /** Length of a 3- or 4-byte Annex B start code at index, or 0. */
    private static int startCodeLength(byte[] data, int index) {
        if (index + 3 <= data.length && data[index] == 0 && data[index + 1] == 0 && data[index + 2] == 1) {
            return 3;
        }
        if (index + 4 <= data.length && data[index] == 0 && data[index + 1] == 0 && data[index + 2] == 0
                && data[index + 3] == 1) {
            return 4;
        }
        return 0;
    }

    public static HttpStatusCodeContent getInstance() {
        return INSTANCE;
    }
}
