/*
 * Iterates the longs from start to end inclusive in steps of step, boxing them in next and
 * returning primitives from nextLong; end serves as both the stop test and the last value
 * returned.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class LongProgressionIterator implements Iterator, FileIteratorBase {
    public boolean hasMore;
    public final long step;
    public long nextValue;
    public final long end;

    public LongProgressionIterator(long start, long end, long step) {
        this.step = step;
        this.end = end;
        boolean nonEmpty = true;
        // The iterator is empty when the range points against the step, for example step 2 with
        // start 5 and end 1, or a non-positive step with start below end. An empty iterator parks
        // nextValue at end with hasMore false.
        if (step <= 0 ? start < end : start > end) {
            nonEmpty = false;
        }
        this.hasMore = nonEmpty;
        this.nextValue = !nonEmpty ? end : start;
    }

    @Override
    public final boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public final Object next() {
        return Long.valueOf(nextLong());
    }

    /**
     * The stop test is equality with end, so end must be start plus a whole number of steps. For
     * example, 0 to 10 by 5 yields 0, 5 and 10; the call that returns 10 clears hasMore, and a
     * further call throws NoSuchElementException.
     */
    public final long nextLong() {
        long j = this.nextValue;
        if (j == this.end) {
            if (!this.hasMore) {
                throw new NoSuchElementException();
            }
            this.hasMore = false;
        } else {
            this.nextValue = this.step + j;
        }
        return j;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
