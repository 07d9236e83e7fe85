package unnamed;

/* Hidden-string runtime: no working decoder; gives back what it is given and decodes nothing. */
public final class Text {
    private Text() {
    }

    public static String decode(String s) {
        return s;
    }

    public static String unpack(String s) {
        return s;
    }

    public static String of(String s) {
        return s;
    }

    public static String of(String data, String key) {
        return data;
    }

    public static String resolve(String s) {
        return s;
    }

    public static String text(String s) {
        return s;
    }

    public static String f(String s) {
        return s;
    }

    public static String decrypt(String data, String key) {
        return data;
    }
}
