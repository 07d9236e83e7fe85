package unnamed;

import kotlin.collections.AbstractList;

/** A read-only list (kotlin.collections.AbstractList) whose size comes from size2(). */
public abstract class BaseList extends AbstractList {
    protected BaseList(int unused) {
    }

    public abstract int size2();

    @Override
    public final int getSize() {
        return size2();
    }
}
