/*
 * Function reference used as a segment factory for a coroutine semaphore. It takes an id as a
 * Number and the previous segment, and returns a new SemaphoreSegment built from that id, that
 * segment and 0.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class SegmentCreator extends FunctionReferenceBase implements Function2 {
    public static final SegmentCreator CREATE_SEGMENT = new SegmentCreator(2, SemaphoreConstants.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    @Override
    public final Object invoke(Object o, Object o1) {
        long j = ((Number) o).longValue();
        SemaphoreSegment semaphoreSegment2 = (SemaphoreSegment) o1;
        int i = SemaphoreConstants.MAX_SPIN_CYCLES;
        return new SemaphoreSegment(j, semaphoreSegment2, 0);
    }

    public SegmentCreator(int i, Class c, String s, String s1, int i1) {
        super(i, c, s, s1, i1);
    }
}
