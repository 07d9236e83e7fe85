package unnamed;

/* Hidden-string runtime: no working decoder; gives back what it is given and decodes nothing. */
public final class StringTable {
    private StringTable() {
    }

    public static String get(String s) {
        return s;
    }
}
