package unnamed;

import java.nio.charset.Charset;
import kotlin.text.Charsets;

/** The charset of text files (UTF-8, kotlin.text.Charsets). */
public final class TextEncoding {
    public static final Charset CHARSET = Charsets.UTF_8;

    private TextEncoding() {
    }
}
