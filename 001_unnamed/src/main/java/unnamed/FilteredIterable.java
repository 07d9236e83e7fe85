/*
 * A lazy sequence over source with a predicate and a keepMatches flag. Each call to iterator
 * returns a new ReportingAction that reads this object's fields.
 */
package unnamed;

import java.util.Iterator;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class FilteredIterable implements Sequence {
    public final Sequence source;
    public final boolean keepMatches;
    public final Function1 predicate;

    public FilteredIterable(Sequence source, boolean keepMatches, Function1 predicate) {
        // Only the predicate is null-checked; source is stored as given.
        ContinuationImpl4.checkNotNullParameter(predicate, "predicate");
        this.source = source;
        this.keepMatches = keepMatches;
        this.predicate = predicate;
    }

    @Override
    public final Iterator iterator() {
        return new ReportingAction(this);
    }
}
