package unnamed;

/* Hidden-string runtime: no working decoder; gives back what it is given and decodes nothing. */
public final class J5 {
    private J5() {
    }

    public static boolean u(String prefix, String data, String value) {
        return (prefix + data).equals(value);
    }
}
