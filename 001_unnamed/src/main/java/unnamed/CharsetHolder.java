package unnamed;

import java.nio.charset.Charset;
import kotlin.text.Charsets;

/** The UTF-8 charset (kotlin.text.Charsets). */
public final class CharsetHolder {
    public static final Charset utf8 = Charsets.UTF_8;
    public static final Charset charset = Charsets.UTF_8;

    private CharsetHolder() {
    }
}
