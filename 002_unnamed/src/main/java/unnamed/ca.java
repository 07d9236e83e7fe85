package unnamed;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

/** The charsets of kotlin.text.Charsets that the code uses: a is UTF-8, b is US-ASCII. */
public final class ca {
    public static final Charset a = Charsets.UTF_8;
    public static final Charset b = Charsets.US_ASCII;
}
