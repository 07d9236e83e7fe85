package unnamed;

import java.util.Iterator;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/** Kotlin's filtering sequence: the items for which the predicate gives sendWhen. */
public final class FilteredSequence implements Sequence<Object> {
    public final Sequence<Object> sequence;
    public final boolean sendWhen;
    public final ConnectionFactory predicate;

    public FilteredSequence(Sequence<Object> sequence, boolean sendWhen, ConnectionFactory predicate) {
        this.sequence = sequence;
        this.sendWhen = sendWhen;
        this.predicate = predicate;
    }

    @Override
    public final Iterator<Object> iterator() {
        return SequencesKt.filter(sequence, item -> Boolean.valueOf(predicate.openConnection2(item) == Boolean.valueOf(sendWhen))).iterator();
    }
}
