package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Runtime identities read back from JSON (the form RuntimeIdentity.toJson writes). */
public final class Scope {
    private Scope() {
    }

    public static RuntimeIdentity parseIdentity(JSONObject json) throws JSONException {
        RuntimeIdentity identity = new RuntimeIdentity(
                json.getString(StringDecoder.decode(Text.resolve(""), Text.resolve(""))),
                json.getString(StringDecoder.decode(Text.resolve(""), Text.resolve(""))),
                json.getInt(StringDecoder.decode(Text.resolve(""), Text.resolve(""))),
                json.getString(StringDecoder.decode(Text.resolve(""), Text.resolve(""))),
                json.getString(StringDecoder.decode(Text.resolve(""), Text.resolve(""))),
                json.getLong(StringDecoder.decode(Text.resolve(""), Text.resolve(""))),
                json.getLong(StringDecoder.decode(Text.resolve(""), Text.resolve(""))),
                json.getInt(StringDecoder.decode(Text.resolve(""), Text.resolve(""))),
                json.getString(StringDecoder.decode(Text.resolve(""), Text.resolve(""))));
        identity.validate();
        return identity;
    }

    // The rest of the packet as text in the given charset (UTF-8 when null).
    public static String readString(ByteBuffer2 buffer, java.nio.charset.Charset charset, int mask) {
        return new String(buffer.readBytes(), charset != null ? charset : CharsetHolder.utf8);
    }

    // A child key under a dotted parent path.
    public static String child(String parent, String key) {
        return parent.isEmpty() ? key : parent + "." + key;
    }

    public static String childKey(String parent, String key) {
        return child(parent, key);
    }

    // The identity hash of an object in hex, as debug strings show it.
    public static String hexAddress(Object value) {
        return Integer.toHexString(System.identityHashCode(value));
    }
}
