package unnamed;

import java.nio.charset.StandardCharsets;

/* Hidden-string runtime: no working decoder; gives back what it is given and decodes nothing. */
public final class Cipher {
    private Cipher() {
    }

    public static String reveal(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
