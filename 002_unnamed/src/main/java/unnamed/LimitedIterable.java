/*
 * A sequence view that yields at most limit items of its source, with iteration handled by
 * ResolverNode.
 */
package unnamed;

import java.util.Iterator;

public final class LimitedIterable implements FilterableIterable, SequenceSlicer {
    public final FilterableIterable source;
    public final int limit;

    public LimitedIterable(FilterableIterable source, int limit) {

        this.source = source;
        this.limit = limit;
        // The fields are set before the check, but a negative limit still throws, so no instance
        // is created.
        if (limit < 0) {
            throw new IllegalArgumentException(("count must be non-negative, but was " + limit + '.').toString());
        }
    }

    @Override
    public final FilterableIterable take(int n) {
        // Example: with limit 5, take(8) returns this, and take(3) returns a limit-3 view over the
        // same source rather than a nested view.
        return n >= this.limit ? this
                : new LimitedIterable(this.source, n);
    }

    @Override
    public final Iterator iterator() {
        return new ResolverNode(this);
    }
}
