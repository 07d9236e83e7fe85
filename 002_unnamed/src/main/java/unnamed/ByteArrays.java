package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class ByteArrays {
    private ByteArrays() {
    }

    public static final byte[] EMPTY = new byte[0];
}
