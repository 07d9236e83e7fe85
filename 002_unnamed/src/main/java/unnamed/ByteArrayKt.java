package unnamed;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import java.util.List;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class ByteArrayKt {
    private ByteArrayKt() {
    }

    public static List<Byte> takeToList(int count, byte[] values) {
        return ArraysKt.take(values, count);
    }

    public static String concat(Object p0, Object p1) {
        return "" + p0 + p1;
    }
}
