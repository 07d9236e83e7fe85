package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks the integers of a progression from first towards last by step (kotlin.ranges.IntProgressionIterator). */
public final class IntRangeIterator implements Iterator<Integer>, FileIteratorBase {
    public final int step;
    public final int finalElement;
    public boolean hasNext;
    public int next;

    public IntRangeIterator(int first, int last, int step) {
        this.step = step;
        this.finalElement = last;
        this.hasNext = step > 0 ? first <= last : first >= last;
        this.next = this.hasNext ? first : last;
    }

    public final boolean hasNext() {
        return this.hasNext;
    }

    public final int nextInt() {
        int value = this.next;
        if (value != this.finalElement) {
            this.next += this.step;
        } else {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }
            this.hasNext = false;
        }
        return value;
    }

    public final Integer next() {
        return Integer.valueOf(nextInt());
    }

    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
