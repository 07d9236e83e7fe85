package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Slot table backed by an {@link AtomicReferenceArray}. Capacity only grows.
 */
public final class SlotArray {

    private volatile AtomicReferenceArray<Object> array;

    public SlotArray(int initialCapacity) {
        this.array = new AtomicReferenceArray<>(initialCapacity);
    }

    public final int size() {
        return this.array.length();
    }

    /** Volatile read; {@code null} for indices past the end. */
    public final Object slotAt(int index) {
        AtomicReferenceArray<Object> a = this.array;
        return index < a.length() ? a.get(index) : null;
    }

    /**
     * Volatile write. Grows the table copy-on-write when {@code index} is past the current
     * length.
     */
    public final void setAt(int index, Object value) {
        AtomicReferenceArray<Object> a = this.array;
        int size = a.length();
        if (index < size) {
            a.set(index, value);
            return;
        }
        // New capacity is at least index + 1 and at least double the old length: length 4 with
        // index 10 gives max(11, 8) = 11, with index 5 gives 8.
        int needed = index + 1;
        int newCap = Math.max(needed, size * 2);
        AtomicReferenceArray<Object> grown = new AtomicReferenceArray<>(newCap);
        for (int i = 0; i < size; i++) {
            grown.set(i, a.get(i));
        }
        grown.set(index, value);
        // Assigned only after the copy, so a reader that sees the new table also sees the copied
        // slots.
        this.array = grown;
    }
}
