package unnamed;

/* Hidden-string runtime: no working decoder; gives back what it is given and decodes nothing. */
public final class Zk {
    private Zk() {
    }

    public static String a(String data, String key) {
        return data;
    }
}
