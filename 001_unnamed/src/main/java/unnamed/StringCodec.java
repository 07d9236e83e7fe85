package unnamed;

/* Hidden-string runtime: no working decoder; gives back what it is given and decodes nothing. */
public final class StringCodec {
    private StringCodec() {
    }

    public static String decode(String data, String key) {
        return data;
    }
}
