package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** The iterator of a BackedSet (kotlin.sequences.FilteringSequence): the source's items whose test gives the set's backing value. */
public final class FilteringIterator implements Iterator<Object> {
    private final BackedSet set;
    private final Iterator<?> iterator;
    private int nextState = -1;
    private Object nextItem;

    public FilteringIterator(BackedSet set) {
        this.set = set;
        this.iterator = set.source.iterator();
    }

    private void calcNext() {
        while (this.iterator.hasNext()) {
            Object item = this.iterator.next();
            if (Boolean.TRUE.equals(this.set.empty.invoke(item)) == this.set.backing) {
                this.nextItem = item;
                this.nextState = 1;
                return;
            }
        }
        this.nextState = 0;
    }

    @Override
    public boolean hasNext() {
        if (this.nextState == -1) {
            calcNext();
        }
        return this.nextState == 1;
    }

    @Override
    public Object next() {
        if (this.nextState == -1) {
            calcNext();
        }
        if (this.nextState == 0) {
            throw new NoSuchElementException();
        }
        Object result = this.nextItem;
        this.nextItem = null;
        this.nextState = -1;
        return result;
    }
}
