package unnamed;

/* Hidden-string runtime: no working decoder; gives back what it is given and decodes nothing. */
public final class TextChecks {
    private TextChecks() {
    }

    public static String join(String a, String b, String c) {
        return a + b + c;
    }

    public static void check(String data, String key, Object value) {
    }
}
