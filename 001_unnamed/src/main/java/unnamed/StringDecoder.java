package unnamed;

/* Hidden-string runtime: no working decoder; gives back what it is given and decodes nothing. */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String s) {
        return s;
    }

    public static String decode(String data, String key) {
        return data;
    }

    public static String a(String data, String key) {
        return data;
    }
}
