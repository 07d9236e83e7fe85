package unnamed;

import java.util.Iterator;

/**
 * Two lazy sequences under one name: built from a seed function and a next function, it yields the
 * seed's value, then next applied to the previous value, until a null (generateSequence); built
 * from a sequence and a function, it yields each element of the sequence mapped by the function
 * (map). root and direction are read by the file tree walk.
 */
public final class LineSequence implements FilterableIterable {
    public final Object seedFunction;
    public final Object nextFunction;
    public final FilterableIterable source;
    public final Handle transformer;
    public Object root;
    public Object direction;

    public LineSequence(Job2 seedFunction, Handle nextFunction) {
        this.seedFunction = seedFunction;
        this.nextFunction = nextFunction;
        this.source = null;
        this.transformer = null;
    }

    public LineSequence(FilterableIterable source, Handle transformer) {
        this.seedFunction = null;
        this.nextFunction = null;
        this.source = source;
        this.transformer = transformer;
    }

    @Override
    public final Iterator iterator() {
        if (this.source == null) {
            return new SequenceIterator(this);
        }
        Iterator iterator = this.source.iterator();
        Handle transformer = this.transformer;
        return new Iterator() {
            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public Object next() {
                return transformer.invoke(iterator.next());
            }
        };
    }
}
