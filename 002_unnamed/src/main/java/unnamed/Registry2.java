/*
 * One process-wide map shared through a static field, iterated in insertion order.
 */
package unnamed;

import java.util.LinkedHashMap;

public abstract class Registry2 {
    public static final LinkedHashMap registry = new LinkedHashMap<>();
}
