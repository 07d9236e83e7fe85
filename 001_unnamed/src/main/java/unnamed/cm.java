package unnamed;

/* Hidden-string runtime: no working decoder; gives back what it is given and decodes nothing. */
public final class cm {
    private cm() {
    }

    public static String f(String s) {
        return s;
    }
}
