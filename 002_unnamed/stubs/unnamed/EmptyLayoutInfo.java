// Stand-in for kotlin.collections.EmptyList as androidx.window uses it (no display features).
package unnamed;

import java.util.Collections;
import java.util.List;

public final class EmptyLayoutInfo {
    public static final List INSTANCE = Collections.emptyList();
    public static final List EMPTY = INSTANCE;

    private EmptyLayoutInfo() {
    }
}
