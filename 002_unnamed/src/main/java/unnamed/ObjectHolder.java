/*
 * Serializable mutable box for a single object, whose string form is that of the held value.
 */
package unnamed;

import java.io.Serializable;

public final class ObjectHolder implements Serializable {
    public Object value;

    @Override
    public final String toString() {
        // A null value yields the text "null" instead of throwing.
        return String.valueOf(value);
    }
}
