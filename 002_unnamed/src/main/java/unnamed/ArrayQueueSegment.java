package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

/**
 * One ring-buffer segment of LockFreeQueue (kotlinx.coroutines' LockFreeTaskQueueCore). The state
 * packs the head index in bits 0..29, the tail index in bits 30..59, FROZEN_BIT and CLOSED_BIT. A
 * full segment freezes: addLast answers 1, removeFirstOrNull answers FROZEN, and next() gives the
 * segment of twice the size holding what is left. Changes are made under the segment's lock.
 */
public final class ArrayQueueSegment {
    public static final AtomicLongFieldUpdater stateUpdater = AtomicLongFieldUpdater.newUpdater(ArrayQueueSegment.class, "_state$volatile");
    public static final Sentinel2 FROZEN = new Sentinel2("REMOVE_FROZEN", 3);
    private static final long INDEX_MASK = 0x3FFFFFFFL;
    private static final long FROZEN_BIT = 1L << 60;
    private static final long CLOSED_BIT = 1L << 61;
    private volatile long _state$volatile;
    /** Kept for the callers' form; any thread may remove. */
    private final boolean singleConsumer;
    private final int capacity;
    private final Object[] array;
    private ArrayQueueSegment next;

    public ArrayQueueSegment(boolean singleConsumer, int capacity) {
        this.singleConsumer = singleConsumer;
        this.capacity = capacity;
        this.array = new Object[capacity];
    }

    /** 0 when added, 1 when this segment is frozen (go on to next()), 2 when the queue is closed. */
    public synchronized int addLast(Object element) {
        long state = _state$volatile;
        if ((state & CLOSED_BIT) != 0) {
            return 2;
        }
        if ((state & FROZEN_BIT) != 0) {
            return 1;
        }
        int head = (int) (state & INDEX_MASK);
        int tail = (int) ((state >> 30) & INDEX_MASK);
        int mask = capacity - 1;
        // One cell stays free, so a full ring is told from an empty one.
        if (((tail + 2) & mask) == (head & mask)) {
            stateUpdater.set(this, state | FROZEN_BIT);
            return 1;
        }
        array[tail & mask] = element;
        stateUpdater.set(this, (state & ~(INDEX_MASK << 30)) | ((long) ((tail + 1) & INDEX_MASK) << 30));
        return 0;
    }

    /** The oldest element, null when empty, or FROZEN when this segment is frozen. */
    public synchronized Object removeFirstOrNull() {
        long state = _state$volatile;
        if ((state & FROZEN_BIT) != 0) {
            return FROZEN;
        }
        int head = (int) (state & INDEX_MASK);
        int tail = (int) ((state >> 30) & INDEX_MASK);
        if (head == tail) {
            return null;
        }
        int cell = head & (capacity - 1);
        Object element = array[cell];
        array[cell] = null;
        stateUpdater.set(this, (state & ~INDEX_MASK) | ((head + 1) & INDEX_MASK));
        return element;
    }

    /** Closes the queue; false when this segment is frozen, so the close goes to next(). */
    public synchronized boolean close() {
        long state = _state$volatile;
        if ((state & CLOSED_BIT) != 0) {
            return true;
        }
        if ((state & FROZEN_BIT) != 0) {
            return false;
        }
        stateUpdater.set(this, state | CLOSED_BIT);
        return true;
    }

    /** Freezes this segment and gives the one that carries on, made once. */
    public synchronized ArrayQueueSegment next() {
        long state = _state$volatile | FROZEN_BIT;
        stateUpdater.set(this, state);
        if (next == null) {
            ArrayQueueSegment segment = new ArrayQueueSegment(singleConsumer, capacity * 2);
            int head = (int) (state & INDEX_MASK);
            int tail = (int) ((state >> 30) & INDEX_MASK);
            for (int index = head; index != tail; index = (int) ((index + 1) & INDEX_MASK)) {
                segment.addLast(array[index & (capacity - 1)]);
            }
            if ((state & CLOSED_BIT) != 0) {
                segment.close();
            }
            next = segment;
        }
        return next;
    }
}
