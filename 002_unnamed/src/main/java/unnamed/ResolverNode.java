package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** The iterator of a LimitedIterable (kotlin.sequences.TakeSequence): at most limit items of the source. */
public final class ResolverNode implements Iterator<Object> {
    private int left;
    private final Iterator<?> iterator;

    public ResolverNode(LimitedIterable sequence) {
        this.left = sequence.limit;
        this.iterator = sequence.source.iterator();
    }

    @Override
    public boolean hasNext() {
        return this.left > 0 && this.iterator.hasNext();
    }

    @Override
    public Object next() {
        if (this.left == 0) {
            throw new NoSuchElementException();
        }
        this.left--;
        return this.iterator.next();
    }
}
