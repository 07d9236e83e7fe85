package unnamed;

import java.util.Iterator;

/**
 * Each iterator() call starts a new iterator over the same source.
 */
public final class SequenceIterable implements Iterable, FileIteratorBase {
    public final LineSequence source;

    @Override
    public final Iterator iterator() {
        return this.source.iterator();
    }

    public SequenceIterable(LineSequence lineSequence) {
        this.source = lineSequence;
    }
}
