/*
 * Await continuation for a DeferredJob; its cancellation cause is taken from that job's state
 * before the parent is consulted.
 */
package unnamed;

public final class JobAwaitContinuation extends OutputState {
   public final DeferredJob job;

   public JobAwaitContinuation(ContinuationRef delegate, DeferredJob job) {

      super(1, delegate);
      this.job = job;
   }

   @Override
   public final Throwable getCancelCause(JobCore parent) {

      DeferredJob job = this.job;
      Object state = JobCore.STATE.get(job);
      // Preference order: the root cause of a finishing job, then the cause of a failed job, and
      // only otherwise the parent's cancellation cause.
      if (state instanceof Finishing) {
         Throwable cause = ((Finishing)state).rootCause();
         if (cause != null) {
            return cause;
         }
      }

      if (state instanceof FailedState) {
         return ((FailedState)state).cause;
      } else {
         return parent.cancellationCause();
      }
   }

   @Override
   public final String nameForDebug() {

      return "AwaitContinuation";
   }
}
