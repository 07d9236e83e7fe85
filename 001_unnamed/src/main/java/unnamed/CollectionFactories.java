package unnamed;

import java.util.Collections;
import java.util.List;

/** List factories (kotlin.collections.CollectionsKt). */
public abstract class CollectionFactories {
    public static List singletonList(Object element) {
        return Collections.singletonList(element);
    }
}
