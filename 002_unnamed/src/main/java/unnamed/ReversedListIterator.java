/*
 * A ListIterator that walks a list's delegate in reverse: each forward step maps to a backward
 * step on the delegate, and indices are mirrored against the list size. Variant 0, built from a
 * WrappedList, passes add, remove and set through to the delegate. Variant 1, built from a
 * GroupOrListView, rejects those three calls with UnsupportedOperationException.
 */
package unnamed;

import java.util.List;
import java.util.ListIterator;

public final class ReversedListIterator implements ListIterator, FileIteratorBase {
    public final int variant;
    public final Object source;
    public final ListIterator delegate;

    /**
     * Opens the delegate at the position that Collections2.reversePositionIndex returns for index,
     * because the delegate's cursor counts from the opposite end.
     */
    public ReversedListIterator(GroupOrListView list, int index) {
        this.variant = 1;
        this.source = list;
        this.delegate = ((List) list.delegate).listIterator(Collections2.reversePositionIndex(index, list));
    }

    public ReversedListIterator(WrappedList list, int index) {
        this.variant = 0;
        this.source = list;
        this.delegate = list.delegate.listIterator(Collections2.reversePositionIndex(index, list));
    }

    @Override
    public final void add(Object o) {
        switch (this.variant) {
            case 0:
                ListIterator iterator = this.delegate;
                // After delegate.add, the delegate cursor sits after the new element, where the
                // reversed next() would return it. Stepping back with previous() moves the cursor
                // before it, so the reversed previous() returns the new element, as the
                // ListIterator.add contract requires.
                iterator.add(o);
                iterator.previous();
                return;
        }
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean hasNext() {
        switch (this.variant) {
            case 0:
                return this.delegate.hasPrevious();

            default:
                return this.delegate.hasPrevious();
        }
    }

    @Override
    public final boolean hasPrevious() {
        switch (this.variant) {
            case 0:
                return this.delegate.hasNext();

            default:
                return this.delegate.hasNext();
        }
    }

    @Override
    public final Object next() {
        switch (this.variant) {
            case 0:
                return this.delegate.previous();

            default:
                return this.delegate.previous();
        }
    }

    @Override
    public final int nextIndex() {
        int nextIndex;
        int sizeOfIndex;
        switch (this.variant) {
            case 0:
                WrappedList list = (WrappedList)this.source;
                nextIndex = this.delegate.previousIndex();
                sizeOfIndex = list.size();
                break;
            default:
                GroupOrListView list2 = (GroupOrListView)this.source;
                nextIndex = this.delegate.previousIndex();
                sizeOfIndex = list2.size();
        }
        // Mirrors the delegate's index. For example, with size 5 and the delegate cursor at the
        // end, previousIndex is 4, so the reversed nextIndex is 5 - 1 - 4 = 0.
        return sizeOfIndex - 1 - nextIndex;
    }

    @Override
    public final Object previous() {
        switch (this.variant) {
            case 0:
                return this.delegate.next();

            default:
                return this.delegate.next();
        }
    }

    @Override
    public final int previousIndex() {
        int previousIndex;
        int sizeOfIndex;
        switch (this.variant) {
            case 0:
                WrappedList list = (WrappedList)this.source;
                previousIndex = this.delegate.nextIndex();
                sizeOfIndex = list.size();
                break;
            default:
                GroupOrListView list2 = (GroupOrListView)this.source;
                previousIndex = this.delegate.nextIndex();
                sizeOfIndex = list2.size();
        }
        // Uses the same mirroring: size 5 with delegate nextIndex 5 gives 5 - 1 - 5 = -1, the
        // value ListIterator expects before the first element.
        return sizeOfIndex - 1 - previousIndex;
    }

    @Override
    public final void remove() {
        switch (this.variant) {
            case 0:
                // Removes whichever element the last next() or previous() returned, since the
                // delegate tracks its last returned element in either direction.
                this.delegate.remove();
                return;
        }
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final void set(Object o) {
        switch (this.variant) {
            case 0:
                this.delegate.set(o);
                return;
        }
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
