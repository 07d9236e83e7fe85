package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class WrappedList extends MutableListBase {
    public final List delegate;

    public WrappedList(List list) {
        list.getClass();
        this.delegate = list;
    }

    @Override
    public final int getSize() {
        return this.delegate.size();
    }

    @Override
    public final void add(int i, Object obj) {
        this.delegate.add(CollectionUtils2.toInsertIndex(i, this), obj);
    }

    @Override
    public final Object removeAt(int i) {
        return this.delegate.remove(CollectionUtils2.toElementIndex(i, this));
    }

    @Override
    public final void clear() {
        this.delegate.clear();
    }

    @Override
    public final Object get(int i) {
        return this.delegate.get(CollectionUtils2.toElementIndex(i, this));
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final ListIterator listIterator(int i) {
        return new ReversedListIterator(this, i);
    }

    @Override
    public final Object set(int i, Object obj) {
        return this.delegate.set(CollectionUtils2.toElementIndex(i, this), obj);
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }
}
