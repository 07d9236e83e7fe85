package unnamed;

import java.util.AbstractList;
import java.util.List;

/** A read-only view of an underlying list. */
public class CompositeCollection extends AbstractList {
    public final List underlying;

    public CompositeCollection(List underlying) {
        this.underlying = underlying;
    }

    @Override
    public Object get(int index) {
        return underlying.get(index);
    }

    @Override
    public int size() {
        return underlying.size();
    }
}
