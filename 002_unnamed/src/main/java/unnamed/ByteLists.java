package unnamed;

import java.util.Collection;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/** Kotlin stdlib helpers (Intrinsics, ResultKt, CollectionsKt, StringsKt) under the name this code calls. */
public final class ByteLists {
    private ByteLists() {
    }

    public static byte[] toByteArray(Collection<Byte> values) {
        return CollectionsKt.toByteArray(values);
    }
}
