package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates the elements of a filtered sequence whose predicate result equals keepMatches. */
public final class ReportingAction implements Iterator {
    private final FilteredIterable sequence;
    private final Iterator source;
    private boolean ready;
    private Object next;

    public ReportingAction(FilteredIterable sequence) {
        this.sequence = sequence;
        this.source = sequence.source.iterator();
    }

    @Override
    public boolean hasNext() {
        while (!ready && source.hasNext()) {
            Object item = source.next();
            if (((Boolean) sequence.predicate.invoke(item)).booleanValue() == sequence.keepMatches) {
                next = item;
                ready = true;
            }
        }
        return ready;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        ready = false;
        Object item = next;
        next = null;
        return item;
    }
}
