/*
 * Holds one public insertion-ordered map for callers to fill and iterate.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class OrderedRegistry {
    public final LinkedHashMap entries = new LinkedHashMap<>();
}
