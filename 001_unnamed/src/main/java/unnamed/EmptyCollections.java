package unnamed;

import java.util.Set;
import kotlin.collections.SetsKt;

/** The shared empty set (kotlin.collections.EmptySet). */
public final class EmptyCollections {
    public static final Set SET = SetsKt.emptySet();

    private EmptyCollections() {
    }
}
