/*
 * Function object that builds a semaphore segment from an id and the previous segment; it is
 * registered as the singleton CREATE_SEGMENT with arity 2.
 */
package unnamed;

public final class SemaphoreSegmentFactory extends FunctionReferenceBase implements SuspendFunction2 {
   public static final SemaphoreSegmentFactory CREATE_SEGMENT = new SemaphoreSegmentFactory(2, SemaphoreConstants.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

   public SemaphoreSegmentFactory(int arity, Class owner, String name, String signature, int flags) {
      super(arity, owner, name, signature, flags);
   }

   @Override
   public final Object invoke(Object first, Object second) {
      // The id arrives boxed as any Number and is read as a long, and the new segment links back
      // to previous.
      long id = ((Number) first).longValue();
      SemaphoreSegment previous = (SemaphoreSegment) second;
      int spinCycles = SemaphoreConstants.MAX_SPIN_CYCLES;
      return new SemaphoreSegment(id, previous, 0);
   }
}
