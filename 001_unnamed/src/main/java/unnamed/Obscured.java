package unnamed;

import java.nio.charset.StandardCharsets;

/* Hidden-string runtime: no working decoder; gives back what it is given and decodes nothing. */
public final class Obscured {
    private Obscured() {
    }

    public static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    public static String text(String data, String key) {
        return data;
    }
}
