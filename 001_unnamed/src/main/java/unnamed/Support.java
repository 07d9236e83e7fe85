package unnamed;

import java.io.Closeable;

/* Hidden-string runtime: no working decoder; gives back what it is given and decodes nothing. */
public final class Support {
    private Support() {
    }

    public static String text(String s) {
        return s;
    }

    public static void check(String data, String key) {
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
