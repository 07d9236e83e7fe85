package unnamed;

import java.util.Iterator;

public final class FilteredIterable implements Sj {
    public final Sj source;
    public final boolean keepMatches;
    public final R9 predicate;

    public FilteredIterable(Sj source, boolean keepMatches, R9 predicate) {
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
