package unnamed;

import java.io.Closeable;

/* Hidden-string runtime: no working decoder; gives back what it is given and decodes nothing. */
public final class ClosesSafely {
    private ClosesSafely() {
    }

    public static String part(String s) {
        return s;
    }

    public static void closeSafely(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
