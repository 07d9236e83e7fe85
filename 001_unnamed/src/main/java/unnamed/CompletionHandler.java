/*
 * Completion callback whose kind selects what onFailure does: 0 fires a Signal, 1 passes the cause
 * to a UnaryFunction, and any other value resumes a JobAwaitContinuation with the job's final
 * state. target must have the type its kind expects, or the cast in onFailure throws.
 */
package unnamed;

public final class CompletionHandler extends CompletionNode {
   public final int kind;
   public final Object target;

   public CompletionHandler(Object target, int kind) {

      super();
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final boolean isDispatchNeeded() {

      // Every kind answers false, so no kind requests dispatch.
      switch(this.kind) {
         case 0:
            return false;
         case 1:
            return false;
         default:
            return false;
      }
   }

   @Override
   public final void onFailure(Throwable cause) {

      Object target = this.target;
      switch(this.kind) {
         case 0:
            ((Signal)target).fire();
            return;
         case 1:
            ((UnaryFunction)target).invoke(cause);
            return;
         default:
            JobCore job = this.getJob();
            Object state = JobCore.STATE.get(job);
            boolean assertions = DebugFlags.ASSERTIONS;
            boolean failed = state instanceof FailedState;
            OutputState continuation = (JobAwaitContinuation)target;
            // A FailedState resumes the continuation with a failure carrying its cause; any other
            // state resumes it with the unwrapped value.
            if (failed) {
               continuation.resumeWith(Errors.failure(((FailedState)state).cause));
            } else {
               continuation.resumeWith(CoreUtils.unwrapDelegate(state));
            }
            return;
      }
   }
}
