package unnamed;

import kotlin.text.StringsKt;

/** String comparison helpers (kotlin.text.StringsKt). */
public final class StringComparison {
    private StringComparison() {
    }

    public static boolean equalsIgnoreCase(String first, String second) {
        return StringsKt.equals(first, second, true);
    }
}
