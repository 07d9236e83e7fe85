/*
 * A CompositeCollection over a given list, adding no behaviour of its own.
 */
package unnamed;

import java.util.List;

public final class ListWrapper extends CompositeCollection {
    public ListWrapper(List underlying) {
        super(underlying);
    }
}
