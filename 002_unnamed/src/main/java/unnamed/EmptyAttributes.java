package unnamed;

import java.util.Collections;
import java.util.Map;

/** Kotlin's empty map (EmptyMap) under the name this code calls: no attributes. */
public final class EmptyAttributes {
    private EmptyAttributes() {
    }

    public static final Map INSTANCE = Collections.emptyMap();
}
