package unnamed;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/** The record written next to a published executable: its hash, the stamp it was checked at and the store format. */
public final class Metadata {
    public final String releaseHash;
    public final long size;
    public final long modifiedNanos;
    public final int major;
    public final int minor;

    public Metadata(String releaseHash, long size, long modifiedNanos, int major, int minor) {
        this.releaseHash = releaseHash;
        this.size = size;
        this.modifiedNanos = modifiedNanos;
        this.major = major;
        this.minor = minor;
    }

    public final JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put(Messages.unmask(Text.decode(""), Text.decode("")), major)
                .put(Messages.unmask(Text.decode(""), Text.decode("")), minor)
                .put(Messages.unmask(Text.decode(""), Text.decode("")), releaseHash)
                .put(Messages.unmask(Text.decode(""), Text.decode("")), size)
                .put(Messages.unmask(Text.decode(""), Text.decode("")), modifiedNanos);
    }

    public static Metadata parse(byte[] bytes) throws JSONException {
        JSONObject json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        int major = json.getInt(Messages.unmask(Text.decode(""), Text.decode("")));
        int minor = json.getInt(Messages.unmask(Text.decode(""), Text.decode("")));
        String releaseHash = json.getString(Messages.unmask(Text.decode(""), Text.decode("")));
        long size = json.getLong(Messages.unmask(Text.decode(""), Text.decode("")));
        long modifiedNanos = json.getLong(Messages.unmask(Text.decode(""), Text.decode("")));
        return new Metadata(releaseHash, size, modifiedNanos, major, minor);
    }
}
