package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

// kotlin's Iterable.toList (a copy) as ServerStarter uses it
public abstract class IterableToList {
    public static List copyToList(Iterable items) {
        return CollectionsKt.toList(items);
    }
}
