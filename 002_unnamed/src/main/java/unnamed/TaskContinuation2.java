package unnamed;

import kotlin.coroutines.Continuation;

public final class TaskContinuation2 extends ContinuationImpl4 {
   
   public Object result;
   public int label;
   
   public final SuspendRegistry owner;

   public TaskContinuation2(SuspendRegistry owner, Continuation continuation) {
       super(continuation);
       this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
       this.result = result;
       // marks the continuation as resumed before re-entering the suspend call
       this.label |= Integer.MIN_VALUE;
       return this.owner.invoke(null, this);
   }
}
