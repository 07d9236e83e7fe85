package unnamed;

import kotlin.collections.MapsKt;

/** Map helpers (kotlin.collections.MapsKt). */
public final class ArgumentMaps {
    private ArgumentMaps() {
    }

    public static int capacityFor(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }

    public static java.util.Map toMap(kotlin.sequences.Sequence pairs) {
        return MapsKt.toMap(pairs);
    }
}
