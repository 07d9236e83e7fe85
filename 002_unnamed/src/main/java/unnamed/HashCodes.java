package unnamed;

import java.util.Objects;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import java.util.Objects;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class HashCodes {
    private HashCodes() {
    }

    public static int mixLong(Object value, int result, int multiplier) {
        return (Objects.hashCode(value) + result) * multiplier;
    }

    public static int mixString(Object value, int result, int multiplier) {
        return (Objects.hashCode(value) + result) * multiplier;
    }
}
