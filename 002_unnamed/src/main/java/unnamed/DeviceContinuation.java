package unnamed;

public final class DeviceContinuation extends ContinuationImpl4 {
   
   public int step;
   public Object result;
   public int label;
   
   public final CoreUtils owner;

   public DeviceContinuation(CoreUtils owner, kotlin.coroutines.Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // marks the continuation as resumed before re-entering the suspend call
      this.label |= Integer.MIN_VALUE;
      return CoreUtils.poll(this.owner, this);
   }
}
