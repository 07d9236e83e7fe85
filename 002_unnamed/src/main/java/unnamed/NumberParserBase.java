package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's string-to-number conversions (kotlin.text.StringsKt) that NumberParsing builds on. */
public abstract class NumberParserBase {
    public static Integer toIntOrNull(String text) {
        return StringsKt.toIntOrNull(text);
    }
}
