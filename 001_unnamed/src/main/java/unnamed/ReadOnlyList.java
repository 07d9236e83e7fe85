package unnamed;

import kotlin.collections.AbstractList;

/** A read-only list (kotlin.collections.AbstractList) whose size comes from size4(). */
public abstract class ReadOnlyList extends AbstractList {
    protected ReadOnlyList(int unused) {
    }

    public abstract int size4();

    @Override
    public final int getSize() {
        return size4();
    }
}
