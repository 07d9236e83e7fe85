package unnamed;

import java.nio.charset.Charset;

/** The UTF-8 charset. */
public final class T3 {
    public static final Charset a = CharsetHolder.utf8;
}
