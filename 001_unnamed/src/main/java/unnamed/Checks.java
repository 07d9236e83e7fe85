package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/* Hidden-string runtime: no working decoder; gives back what it is given and decodes nothing. */
public final class Checks {
    private Checks() {
    }

    public static void setDecodedField(String data, String key, Object value) {
    }

    public static JSONObject putFlag(String data, String key, JSONObject target, boolean flag) throws JSONException {
        return target.put(data + key, flag);
    }

    public static String combine(String a, String b, String c) {
        return a + b + c;
    }

    public static void trace(String data, String key, Object value) {
    }

    public static String reencode(String a, String b, String c) {
        return a + b + c;
    }

    public static String concatParts(String a, String b, Object c, String d) {
        return a + b + c + d;
    }

    public static String concatIntString(int value, String prefix) {
        return prefix + value;
    }
}
