package unnamed;

import java.util.Map;
import kotlin.collections.MapsKt;

/** Map helpers (kotlin.collections.MapsKt). */
public final class Bd {
    private Bd() {
    }

    /** A read-only copy of the map. */
    public static <K, V> Map<K, V> K(Map<? extends K, ? extends V> map) {
        return MapsKt.toMap(map);
    }
}
