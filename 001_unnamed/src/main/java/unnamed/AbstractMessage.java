package unnamed;

import kotlin.collections.AbstractIterator;

/** An iterator that computes its next element on demand (kotlin.collections.AbstractIterator). */
public abstract class AbstractMessage extends AbstractIterator {
}
