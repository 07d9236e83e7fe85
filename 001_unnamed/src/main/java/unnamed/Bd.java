package unnamed;

import java.util.Map;
import kotlin.collections.MapsKt;

/** Map helpers (kotlin.collections.MapsKt). */
public final class Bd {
    private Bd() {
    }

    /** A read-only copy of the map. */
    public static Map K(Map map) {
        return MapsKt.toMap(map);
    }
}
