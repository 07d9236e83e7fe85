package unnamed;

/* Hidden-string runtime: no working decoder; gives back what it is given and decodes nothing. */
public final class Messages {
    private Messages() {
    }

    public static String unmask(String data, String key) {
        return data;
    }

    public static String resolve(String data, String key) {
        return data;
    }

    public static String decode(String data, String key) {
        return data;
    }
}
