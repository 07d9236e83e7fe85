package unnamed;

import kotlin.coroutines.Continuation;

public final class ClearCacheContinuation extends ContinuationImpl4 {
   public int label;
   public Object result;
   public final SuspendHelper cache;

    public ClearCacheContinuation(SuspendHelper cache, Continuation continuation) {
        super(continuation);
        this.cache = cache;
    }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit in label tells clear that this frame is being resumed with the stored result.
      this.label |= Integer.MIN_VALUE;
      return this.cache.clear(null, null, this);
   }
}
