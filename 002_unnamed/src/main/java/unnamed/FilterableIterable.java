package unnamed;

import kotlin.sequences.Sequence;

/** A lazily walked sequence of values (kotlin.sequences.Sequence). */
public interface FilterableIterable extends Sequence {
}
