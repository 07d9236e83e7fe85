package unnamed;

import kotlin.text.StringsKt;

/** Number parsing (kotlin.text.StringsKt). */
public final class Integers {
    private Integers() {
    }

    public static Integer parseOrNull(String text) {
        return StringsKt.toIntOrNull(text);
    }
}
