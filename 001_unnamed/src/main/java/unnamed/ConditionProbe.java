package unnamed;

import java.util.Map;

import kotlin.collections.MapsKt;

/** The empty map. */
public final class ConditionProbe {
    public static final Map EMPTY = MapsKt.emptyMap();
}
