package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import kotlin.collections.CollectionsKt;

/** A new list of the elements of one collection followed by those of another (as kotlin's plus). */
public final class ListJoin {
    private ListJoin() {
    }

    public static ArrayList plus(Collection first, Iterable second) {
        ArrayList result = new ArrayList(first);
        CollectionsKt.addAll(result, second);
        return result;
    }
}
