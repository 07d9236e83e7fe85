package unnamed;

import kotlin.sequences.Sequence;

/** A lazily evaluated sequence (kotlin.sequences.Sequence). */
public interface Sj extends Sequence {
}
