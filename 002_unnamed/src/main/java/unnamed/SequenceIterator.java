/*
 * Yields a lazily generated sequence: the first value comes from the source's seed function, and
 * each later one from its next function applied to the previous value. A null result ends the
 * sequence. hasNext and next compute a value only when none is pending.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SequenceIterator implements Iterator<Object>, FileIteratorBase {

    public Object nextValue;

    public final LineSequence source;

    /** -2 before the first element, -1 when the next element is not computed yet, 0 at the end, 1 when ready. */
    public int state;

    public SequenceIterator(LineSequence source) {
        this.source = source;
        this.state = -2;
    }

    public final void advance() {
        Object nextOrNull;
        if (this.state == -2) {
            nextOrNull = ((Job2) this.source.seedFunction).invoke();
        } else {
            Handle function1 = (Handle) this.source.nextFunction;
            Object obj = this.nextValue;
            nextOrNull = function1.invoke(obj);
        }
        this.nextValue = nextOrNull;
        this.state = nextOrNull == null ? 0 : 1;
    }

    @Override
    public final boolean hasNext() {
        if (this.state < 0) {
            advance();
        }
        return this.state == 1;
    }

    @Override
    public final Object next() {
        if (this.state < 0) {
            advance();
        }
        if (this.state != 0) {
            Object obj = this.nextValue;
            // Marking -1 keeps nextValue, which advance passes to the next function. For example,
            // a seed of 1 with x -> x < 3 ? x + 1 : null gives 1, 2, 3.
            this.state = -1;
            return obj;
        }
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

}
