/*
 * Serializable marker type exposed as one shared instance, INSTANCE.
 */
package unnamed;

import java.io.Serializable;

public final class EmptyMarker implements Serializable {
    public static final EmptyMarker INSTANCE = new EmptyMarker();
}
