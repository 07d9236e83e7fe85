/*
 * Continuation that stores the resumed result, sets the sign bit of label and re-enters
 * owner.collect with itself, so collect receives the stored result when it resumes.
 */
package unnamed;

public final class DelegatingContinuation extends BaseContinuation {
   public Object result;
   public int label;
   public final SuspendingSource owner;

   public DelegatingContinuation(SuspendingSource owner, BaseContinuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.collect(this);
   }
}
