package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class ConstructorUtils {
    private ConstructorUtils() {
    }

    public static RuntimeException throwClassCast(Object value, String className) {
        throw new ClassCastException((value == null ? "null" : value.getClass().getName()) + " cannot be cast to " + className);
    }
}
