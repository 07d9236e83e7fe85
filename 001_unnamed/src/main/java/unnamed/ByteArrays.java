package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import kotlin.collections.ArraysKt;
import kotlin.collections.SetsKt;

/** Array helpers (kotlin.collections.ArraysKt, SetsKt). */
public final class ByteArrays {
    private ByteArrays() {
    }

    public static List asList(Object[] elements) {
        return ArraysKt.asList(elements);
    }

    public static Collection collectionOf(Object[] elements) {
        return ArraysKt.asList(elements);
    }

    public static Object getOrNull(Object[] elements, int index) {
        return ArraysKt.getOrNull(elements, index);
    }

    public static Set setOf(Object[] elements) {
        return SetsKt.setOf(elements);
    }
}
