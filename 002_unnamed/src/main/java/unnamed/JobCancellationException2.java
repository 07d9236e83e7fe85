package unnamed;

import java.util.concurrent.CancellationException;

/**
 * Cancellation exception tied to the job it cancels; the job is transient, so it is not serialized
 * with the exception.
 */
public final class JobCancellationException2 extends CancellationException {
   public final transient Continuation3 job;

   public JobCancellationException2(String message, Throwable cause, Continuation3 job) {
      super(message);
      this.job = job;
      // initCause may be called only once, so it is skipped for a null cause and a later initCause
      // stays possible.
      if (cause != null) {
         this.initCause(cause);
      }
   }

   @Override
   public final boolean equals(Object other) {
      if (other != this) {
         if (other instanceof unnamed.JobCancellationException2) {
            unnamed.JobCancellationException2 that = (unnamed.JobCancellationException2)other;
            if (Checks.objectsEqual(that.getMessage(), this.getMessage()) && Checks.objectsEqual(that.job, this.job) && Checks.objectsEqual(that.getCause(), this.getCause())) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   /**
    * Sets an empty stack trace instead of capturing the current one.
    */
   @Override
   public final Throwable fillInStackTrace() {
      StackTraceElement[] emptyTrace = new StackTraceElement[0];
      this.setStackTrace(emptyTrace);
      return this;
   }

   @Override
   public final int hashCode() {
      // Requires a non-null message and job; either being null makes this throw
      // NullPointerException.
      String message = this.getMessage();
      message.getClass();
      int messageHash = message.hashCode();
      int jobHash = this.job.hashCode();
      Throwable cause = this.getCause();
      int causeHash;
      if (cause != null) {
         causeHash = cause.hashCode();
      } else {
         causeHash = 0;
      }

      return (messageHash * 31 + jobHash) * 31 + causeHash;
   }

   @Override
   public final String toString() {
      return super.toString() + "; job=" + this.job;
   }
}
