package unnamed;

import java.nio.charset.StandardCharsets;

/* Hidden-string runtime: no working decoder; gives back what it is given and decodes nothing. */
public final class TextMatch {
    private TextMatch() {
    }

    public static boolean matches(String prefix, byte[] data, String value) {
        return (prefix + new String(data, StandardCharsets.UTF_8)).equals(value);
    }
}
