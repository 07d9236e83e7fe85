/*
 * Holds one segment of a slot-based channel queue. Each slot uses two entries of an atomic array:
 * the element at index 2i and its state at 2i+1. State changes go through compare-and-set so that
 * concurrent senders, receivers and cancellation agree on a single outcome. closeSlot handles a
 * waiter leaving a slot: it marks the slot closed or cancelled, clears the element, and reports
 * the cell to the owning queue when needed.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.coroutines.CoroutineContext;

public final class ChannelSegment extends Message2 {
    public final AtomicReferenceArray data;
    public final Marker queue;

    public ChannelSegment(long id, ChannelSegment channelSegment, Marker queue, int i) {
        super(id, channelSegment, i);
        this.queue = queue;
        // Two entries per slot, so the array length is twice the slot count.
        this.data = new AtomicReferenceArray(this.getSize() * 2);
    }

    @Override
    public final int getSize() {
        return OverlayHeaders.SEGMENT_SIZE;
    }

    @Override
    public final void closeSlot(int i, CoroutineContext completion) {
        // An index at or above the slot count refers to the same slot in its second mode and is
        // shifted back. For example, with a size of n, index n+3 means slot 3 with secondHalf
        // true.
        boolean secondHalf;
        if (i >= this.getSize()) {
            secondHalf = true;
        } else {
            secondHalf = false;
        }
        if (secondHalf) {
            i -= this.getSize();
        }
        int elementIndex = i * 2;
        this.data.get(elementIndex);
        while (true) {
            Object elementState = this.getState(i);
            Marker queue = this.queue;
            // Only a slot still holding a waiter is changed. Slots that are already closed or
            // cancelled just have their element cleared, and slots in the refused, null or broken
            // states are left as they are.
            if (!(elementState instanceof ResultListener) && !(elementState instanceof SuspendedWaiter)) {
                if (elementState != OverlayHeaders.SLOT_CLOSED && elementState != OverlayHeaders.SLOT_CANCELLED) {
                    if (elementState == OverlayHeaders.SLOT_EMPTY || elementState == OverlayHeaders.SLOT_TAKEN) {
                        // The slot is still being updated; retry
                        continue;
                    }
                    if (elementState != OverlayHeaders.SLOT_REFUSED && elementState != OverlayHeaders.SLOT_NULL && elementState != OverlayHeaders.SLOT_BROKEN) {
                        ErrorLog.unexpectedState(elementState, "unexpected state: ");
                        return;
                    }
                } else {
                    // Already finished by someone else: only the element reference is dropped, and
                    // no cell is reported.
                    this.setElement(i, null);
                    if (secondHalf) {
                        queue.getClass();
                        return;
                    }
                }
            } else {
                // The new state depends on the mode: second-half calls write the closed marker,
                // and first-half calls write the cancelled marker. If the CAS loses a race, the
                // loop reads the new state and decides again.
                if (!this.casState(i, elementState, secondHalf ? OverlayHeaders.SLOT_CLOSED : OverlayHeaders.SLOT_CANCELLED)) {
                    continue;
                }
                this.setElement(i, null);
                // Only first-half (cancelled) slots are reported to the queue. Both modes count
                // the slot as cleaned.
                this.finishSlot(!secondHalf, i);
                if (secondHalf) {
                    queue.getClass();
                }
            }
            return;
        }
    }

    /**
     * Returns true once the state moves from obj to obj2. It returns false only after seeing that
     * the slot holds something other than obj, so a failed attempt while the value still equals
     * obj is retried.
     */
    public final boolean casState(int i, Object obj, Object obj2) {
        int i2 = (i * 2) + 1;
        AtomicReferenceArray atomicReferenceArray;
        do {
            atomicReferenceArray = this.data;
            if (atomicReferenceArray.compareAndSet(i2, obj, obj2)) {
                return true;
            }
        } while (atomicReferenceArray.get(i2) == obj);
        return false;
    }

    public final Object getState(int i) {
        return this.data.get((i * 2) + 1);
    }

    public final void finishSlot(boolean report, int i) {
        if (report) {
            Marker queue = this.queue;
            queue.getClass();
            long size = OverlayHeaders.SEGMENT_SIZE;
            // The queue gets the global cell index, which is the segment id times the segment size
            // plus the slot. For example, segment 2, slot 5 gives 2·SEGMENT_SIZE+5.
            queue.onCellCancelled(this.id * size + i);
        }
        this.onSlotCleaned();
    }

    public final void setElement(int i, Object obj) {
        this.data.set(i * 2, obj);
    }

    public final void setState(int i, Object obj) {
        this.data.set((i * 2) + 1, obj);
    }
}
