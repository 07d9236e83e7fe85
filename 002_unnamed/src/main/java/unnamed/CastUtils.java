package unnamed;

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
     * cropping (read by SpsUtils); null when there is none or it can't be read.
     */
    public static SpsInfo parseSps(byte[] data) {
        try {
            VideoCrop crop = SpsUtils.parseH264Sps(data);
            return crop != null ? new SpsInfo(crop.width, crop.height) : null;
        } catch (IllegalArgumentException unreadable) {
            return null;
        }
    }

    /**
     * Looks for a paired device again at its last endpoint: the socket is handed to onSocket before
     * it connects, so a discoverer that stops can close it, and the connect waits at most 1500 ms.
     * Gives the endpoint with its paired identity when it accepts, else null.
     */
    public static Candidate findBoundedEndpoint(android.content.Context context, String host, int port, String identity,
                                                ConnectionFactory onSocket) {
        java.net.Socket socket = new java.net.Socket();
        onSocket.openConnection2(socket);
        try {
            socket.connect(new java.net.InetSocketAddress(host, port), 1500);
            return new Candidate(host, port, identity);
        } catch (IOException unreachable) {
            return null;
        }
    }
}
