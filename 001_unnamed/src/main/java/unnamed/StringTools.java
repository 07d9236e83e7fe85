package unnamed;

import java.util.List;
import kotlin.text.StringsKt;

/** String helpers (kotlin.text.StringsKt). */
public final class StringTools {
    private StringTools() {
    }

    public static List<String> split(CharSequence text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }
}
