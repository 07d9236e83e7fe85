package unnamed;

import kotlin.text.StringsKt;

/** Number parsing (kotlin.text.StringsKt). */
public final class Numbers {
    private Numbers() {
    }

    public static Integer parseIntOrNull(String text) {
        return StringsKt.toIntOrNull(text);
    }
}
