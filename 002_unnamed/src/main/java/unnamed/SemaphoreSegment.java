/*
 * One fixed-size block of semaphore waiter slots, held in an AtomicReferenceArray of SEGMENT_SIZE
 * entries and linked to a previous segment through the Message2 base. getSize reports that same
 * constant to the base.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.coroutines.CoroutineContext;

public final class SemaphoreSegment extends Message2 {

    public final AtomicReferenceArray slots;

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
        this.slots = new AtomicReferenceArray(SemaphoreConstants.SEGMENT_SIZE);
    }

    @Override
    public final int getSize() {
        return SemaphoreConstants.SEGMENT_SIZE;
    }

    @Override
    public final void closeSlot(int i, CoroutineContext completion) {
        // Writes the CANCELLED sentinel into slot i before calling onSlotCleaned, so the base sees
        // the slot already marked when it counts it.
        Sentinel2 cancel_marker = SemaphoreConstants.CANCELLED;
        this.slots.set(i, cancel_marker);
        onSlotCleaned();
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + hashCode() + "]";
    }
}
