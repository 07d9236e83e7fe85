package unnamed;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class ByteArrays2 {
    private ByteArrays2() {
    }

    public static String joinToString(byte[] values, String separator, Function1 transform, int mask) {
        return ArraysKt.joinToString(values, separator, "", "", -1, "...", transform);
    }

    public static byte[] copyOfRangeBytes(int fromIndex, int toIndex, byte[] values) {
        return ArraysKt.copyOfRange(values, fromIndex, toIndex);
    }

    public static byte[] copyOfRange(int fromIndex, int toIndex, byte[] values) {
        return ArraysKt.copyOfRange(values, fromIndex, toIndex);
    }

    public static byte[] concat(byte[] first, byte[] second) {
        return ArraysKt.plus(first, second);
    }
}
