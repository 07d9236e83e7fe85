package unnamed;

/* Hidden-string runtime: no working decoder; gives back what it is given and decodes nothing. */
public final class Texts {
    private Texts() {
    }

    public static String select(String data, String key) {
        return data;
    }
}
