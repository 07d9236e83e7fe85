package unnamed;

import java.util.Iterator;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/** A sequence that can be walked only once (kotlin.sequences constrainOnce); a second iterator call throws. */
public final class ConstrainedOnceSequence implements FilterableIterable {
    public final Sequence sequence;

    public ConstrainedOnceSequence(FilterableIterable sequence) {
        this.sequence = SequencesKt.constrainOnce(sequence);
    }

    @Override
    public final Iterator iterator() {
        return this.sequence.iterator();
    }
}
