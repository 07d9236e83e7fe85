package unnamed;

/* Hidden-string runtime: no working decoder; gives back what it is given and decodes nothing. */
public final class Diagnostics {
    private Diagnostics() {
    }

    public static void trace(String data, String key) {
    }

    public static void record(String data, String key) {
    }
}
