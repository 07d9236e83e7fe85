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

    public static <T> Collection<T> collectionOf(T[] elements) {
        return ArraysKt.asList(elements);
    }

    public static Object getOrNull(Object[] elements, int index) {
        return ArraysKt.getOrNull(elements, index);
    }

    public static Set setOf(Object[] elements) {
        return SetsKt.setOf(elements);
    }

    // The bytes, each turned to text by the transform, joined without separator.
    public static String prefixOf(byte[] bytes, JournalFactory transform) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(transform.invoke(b));
        }
        return text.toString();
    }
}
