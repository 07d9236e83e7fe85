package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;
import kotlin.text.StringsKt;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class MathRounding {
    private MathRounding() {
    }

    public static int roundToInt(double value) {
        return MathKt.roundToInt(value);
    }
}
