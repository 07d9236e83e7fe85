/*
 * Lock-free FIFO of Runnables built from a chain of fixed-size segments, with curUpdater pointing
 * at the current segment. Every operation reads that segment, tries it, and when the segment
 * reports it is done, swings the pointer to segment.next() and retries.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class LockFreeQueue {
    private volatile Object _cur$volatile = null;

    static {
        curUpdater = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue.class, Object.class, "_cur$volatile");
    }

    public LockFreeQueue() {
        this._cur$volatile = new ArrayQueueSegment(false, 8);
    }

    public static final AtomicReferenceFieldUpdater curUpdater;

    public final boolean addLast(final Runnable runnable) {
        while (true) {
            // Result 0 means added, 2 means the queue is closed, 1 means move to the next segment;
            // any other value retries the same segment.
            final ArrayQueueSegment arrayQueueSegment = (ArrayQueueSegment) LockFreeQueue.curUpdater.get((Object) this);
            final int result = arrayQueueSegment.addLast(runnable);
            if (result == 0) {
                return true;
            }
            if (result != 1) {
                if (result == 2) {
                    return false;
                }
                continue;
            }
            final ArrayQueueSegment next = arrayQueueSegment.next();
            // Spins until this thread advances the pointer or sees that another thread already
            // did.
            while (!LockFreeQueue.curUpdater.compareAndSet((Object) this, (Object) arrayQueueSegment, (Object) next)
                    && LockFreeQueue.curUpdater.get((Object) this) == arrayQueueSegment) {
            }
        }
    }

    /**
     * Retries on successive segments until one reports a successful close.
     */
    public final void close() {
        while (true) {
            final ArrayQueueSegment arrayQueueSegment = (ArrayQueueSegment) LockFreeQueue.curUpdater.get((Object) this);
            if (arrayQueueSegment.close()) {
                return;
            }
            final ArrayQueueSegment next = arrayQueueSegment.next();
            while (!LockFreeQueue.curUpdater.compareAndSet((Object) this, (Object) arrayQueueSegment, (Object) next)
                    && LockFreeQueue.curUpdater.get((Object) this) == arrayQueueSegment) {
            }
        }
    }

    public final int size() {
        final ArrayQueueSegment arrayQueueSegment = (ArrayQueueSegment) LockFreeQueue.curUpdater.get((Object) this);
        final long value = ArrayQueueSegment.stateUpdater.get(arrayQueueSegment);
        // Tail index sits in bits 30..59, head index in bits 0..29.
        return 0x3FFFFFFF & (int) ((value & 0xFFFFFFFC0000000L) >> 30) - (int) (value & 0x3FFFFFFFL);
    }

    public final Object removeFirstOrNull() {
        while (true) {
            final ArrayQueueSegment arrayQueueSegment = (ArrayQueueSegment) LockFreeQueue.curUpdater.get((Object) this);
            final Object element = arrayQueueSegment.removeFirstOrNull();
            // FROZEN means this segment is retired; any other result, including null, is returned
            // as is.
            if (element != ArrayQueueSegment.FROZEN) {
                return element;
            }
            final ArrayQueueSegment next = arrayQueueSegment.next();
            while (!LockFreeQueue.curUpdater.compareAndSet((Object) this, (Object) arrayQueueSegment, (Object) next)
                    && LockFreeQueue.curUpdater.get((Object) this) == arrayQueueSegment) {
            }
        }
    }
}
