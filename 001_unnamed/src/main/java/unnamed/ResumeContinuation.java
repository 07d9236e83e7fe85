/*
 * Continuation that records its resumed result, sets the sign bit of label and calls
 * CoroutineUtils.awaitNext with itself.
 */
package unnamed;

public final class ResumeContinuation extends BaseContinuation {
   public Object result;
   public int label;

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return CoroutineUtils.awaitNext(null, this);
   }

   public ResumeContinuation(ContinuationRef completion) {
      super(completion);
   }
}
