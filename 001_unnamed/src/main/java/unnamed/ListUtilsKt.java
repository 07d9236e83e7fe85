/*
 * Small list helpers. An empty input returns the shared EmptyList, one element returns a singleton
 * list, and larger inputs are wrapped or returned as they are.
 */
package unnamed;

import java.util.List;

public abstract class ListUtilsKt extends CollectionFactories {
    public static int lastIndex(List list) {
        ContinuationImpl4.checkNotNullParam(list, "<this>");
        // Returns -1 for an empty list.
        return list.size() - 1;
    }

    public static List listOf(Object... objArr) {
        ContinuationImpl4.checkNotNullParam(objArr, "elements");
        return objArr.length > 0 ? ByteArrays.asList(objArr) : EmptyList.LIST;
    }

    public static List listOfNotNull(Object obj) {
        return obj != null ? CollectionFactories.singletonList(obj) : EmptyList.LIST;
    }

    /**
     * Size 0 returns the shared empty list, size 1 returns a new singleton of the element, and
     * anything larger returns the same list instance.
     */
    public static final List optimizeReadOnlyList(List list) {
        int size2 = list.size();
        if (size2 == 0) {
            return EmptyList.LIST;
        }
        if (size2 == 1) {
            return CollectionFactories.singletonList(list.get(0));
        }
        return list;
    }

    public static void throwIndexOverflow() {
        // Thrown when an index counter would pass Integer.MAX_VALUE.
        throw new ArithmeticException("Index overflow has happened.");
    }

    public static List toList(Object[] array) {
        return kotlin.collections.ArraysKt.toList(array);
    }
}
