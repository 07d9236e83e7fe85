package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import java.util.Arrays;
import java.util.Objects;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class Equality {
    private Equality() {
    }

    public static boolean objectsEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static boolean deepEquals(Object first, Object second) {
        return Objects.deepEquals(first, second);
    }

    public static int deepHashCode(Object value) {
        // Arrays hash by their contents; any other value as Objects.hashCode.
        return Arrays.deepHashCode(new Object[]{value}) - 31;
    }
}
