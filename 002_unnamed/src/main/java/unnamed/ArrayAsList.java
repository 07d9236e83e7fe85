package unnamed;

import java.util.AbstractList;

/** An array seen as a fixed list (Kotlin's ArrayAsCollection role), for copying into a list. */
public final class ArrayAsList extends AbstractList<Object> {
    private final Object[] values;

    public ArrayAsList(Object[] values) {
        this.values = values;
    }

    @Override
    public final Object get(int index) {
        return values[index];
    }

    @Override
    public final int size() {
        return values.length;
    }
}
