package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Helpers of the cast session: equality, the quality's size cap, SPS geometry and the daemon's pipeline. */
public final class CastUtils {
    private CastUtils() {
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /** Longest video side the quality asks the encoder for: 1280 smooth, 1920 balanced, 2560 sharp. */
    public static int maxSize(SharpnessMode quality) {
        return quality == SharpnessMode.SMOOTH ? 1280 : quality == SharpnessMode.BALANCED ? 1920 : 2560;
    }

    /**
     * Asks the target's daemon for the session's screencast pipeline (started, or reused when one
     * with the same parameters runs) and returns its ports.
     */
    public static MediaSessionInfo resolvePipeline(VcsClient target, String sessionId, LinkedHashMap params)
            throws IOException, JSONException {
        JSONObject body = new JSONObject().put("session_id", sessionId).put("params", new JSONObject((Map) params));
        Object response = VcsClient.sendDeviceAction(target, "screencast/start", body);
        if (!(response instanceof JSONObject)) {
            throw new IllegalStateException("VCS_MEDIA_INVALID");
        }
        JSONObject pipeline = (JSONObject) response;
        return new MediaSessionInfo(pipeline.getString("pipeline_id"), pipeline.optBoolean("reused", false),
                pipeline.getInt("video_port"), pipeline.optInt("control_port", 0), pipeline.optInt("audio_port", 0));
    }

    /**
     * Picture size from the first H.264 SPS (NAL type 7) of an Annex B config packet, after
     * cropping; null when there is none or it can't be read.
     */
    public static SpsInfo parseSps(byte[] data) {
        for (int i = 0; i + 3 < data.length; i++) {
            int start = data[i] == 0 && data[i + 1] == 0 && data[i + 2] == 1 ? i + 3
                    : i + 4 < data.length && data[i] == 0 && data[i + 1] == 0 && data[i + 2] == 0 && data[i + 3] == 1 ? i + 4 : -1;
            if (start < 0 || start >= data.length || (data[start] & 31) != 7) {
                continue;
            }
            // drop the emulation prevention bytes (00 00 03)
            ByteArrayOutputStream rbsp = new ByteArrayOutputStream();
            int zeros = 0;
            for (int j = start + 1; j < data.length; j++) {
                int value = data[j] & 255;
                if (zeros >= 2 && value == 3) {
                    zeros = 0;
                    continue;
                }
                if (zeros >= 2 && value <= 1) {
                    break;
                }
                zeros = value == 0 ? zeros + 1 : 0;
                rbsp.write(value);
            }
            try {
                return readSps(new BitReader(rbsp.toByteArray()));
            } catch (IndexOutOfBoundsException e) {
                return null;
            }
        }
        return null;
    }

    private static SpsInfo readSps(BitReader bits) {
        int profile = bits.bits(8);
        bits.bits(16);
        bits.ue();
        int chroma = 1;
        boolean separatePlanes = false;
        if (profile == 100 || profile == 110 || profile == 122 || profile == 244 || profile == 44 || profile == 83
                || profile == 86 || profile == 118 || profile == 128 || profile == 138 || profile == 139
                || profile == 134 || profile == 135) {
            chroma = bits.ue();
            if (chroma == 3) {
                separatePlanes = bits.bits(1) == 1;
            }
            bits.ue();
            bits.ue();
            bits.bits(1);
            if (bits.bits(1) == 1) {
                for (int list = 0; list < (chroma != 3 ? 8 : 12); list++) {
                    if (bits.bits(1) == 1) {
                        int size = list < 6 ? 16 : 64;
                        int last = 8;
                        int next = 8;
                        for (int j = 0; j < size && next != 0; j++) {
                            next = (last + bits.se() + 256) % 256;
                            last = next == 0 ? last : next;
                        }
                    }
                }
            }
        }
        bits.ue();
        int pocType = bits.ue();
        if (pocType == 0) {
            bits.ue();
        } else if (pocType == 1) {
            bits.bits(1);
            bits.se();
            bits.se();
            int cycle = bits.ue();
            for (int j = 0; j < cycle; j++) {
                bits.se();
            }
        }
        bits.ue();
        bits.bits(1);
        int widthMbs = bits.ue() + 1;
        int heightUnits = bits.ue() + 1;
        int frameMbsOnly = bits.bits(1);
        if (frameMbsOnly == 0) {
            bits.bits(1);
        }
        bits.bits(1);
        int width = widthMbs * 16;
        int height = (2 - frameMbsOnly) * heightUnits * 16;
        if (bits.bits(1) == 1) {
            int arrayType = separatePlanes ? 0 : chroma;
            int cropX = arrayType == 0 ? 1 : arrayType == 3 ? 1 : 2;
            int cropY = (arrayType == 1 ? 2 : 1) * (2 - frameMbsOnly);
            int left = bits.ue();
            int right = bits.ue();
            int top = bits.ue();
            int bottom = bits.ue();
            width -= cropX * (left + right);
            height -= cropY * (top + bottom);
        }
        return width > 0 && height > 0 ? new SpsInfo(width, height) : null;
    }

    private static final class BitReader {
        private final byte[] data;
        private int position;

        BitReader(byte[] data) {
            this.data = data;
        }

        int bits(int count) {
            int value = 0;
            for (int i = 0; i < count; i++) {
                if (position >= data.length * 8) {
                    throw new IndexOutOfBoundsException();
                }
                value = value << 1 | (data[position >> 3] >> (7 - (position & 7)) & 1);
                position++;
            }
            return value;
        }

        int ue() {
            int zeros = 0;
            while (bits(1) == 0) {
                if (++zeros > 31) {
                    throw new IndexOutOfBoundsException();
                }
            }
            return (int) ((1L << zeros) - 1 + (zeros == 0 ? 0 : bits(zeros) & 0xffffffffL));
        }

        int se() {
            int value = ue();
            return (value & 1) == 1 ? (value + 1) / 2 : -(value / 2);
        }
    }
}
