package unnamed;

import java.util.Iterator;

/**
 * The integers from first to last, step apart (a closed progression; empty when step runs away
 * from last).
 */
public class IndexRange implements Iterable {
    public final int first;
    public final int last;
    public final int step;

    public IndexRange(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }

    @Override
    public Iterator iterator() {
        return new IntRangeIterator(this.first, this.last, this.step);
    }
}
