package unnamed;

import kotlin.collections.ArraysKt;

/** Kotlin's ByteArray.plus under the name this code calls. */
public final class BytesHelper {
    private BytesHelper() {
    }

    public static byte[] concat(byte[] first, byte[] second) {
        return ArraysKt.plus(first, second);
    }
}
