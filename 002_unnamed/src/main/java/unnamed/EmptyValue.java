package unnamed;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class EmptyValue {
    private EmptyValue() {
    }

    public static final Unit INSTANCE = Unit.INSTANCE;
}
