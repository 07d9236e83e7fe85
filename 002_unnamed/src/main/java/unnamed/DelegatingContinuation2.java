/*
 * Continuation that reports its own context while passing each resume straight to a wrapped
 * continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class DelegatingContinuation2 implements Continuation, SuspendContinuation5 {
   public final Continuation delegate;
   public final Combinator context;

   public DelegatingContinuation2(Combinator context, Continuation delegate) {
      this.delegate = delegate;
      this.context = context;
   }

   @Override
   public final SuspendContinuation5 getCallerFrame() {
      // The caller frame is the delegate itself when it is a SuspendContinuation5, and null
      // otherwise.
      Continuation current = this.delegate;
      Object frame;
      if (current instanceof SuspendContinuation5) {
         frame = (SuspendContinuation5)current;
      } else {
         frame = null;
      }

      return (SuspendContinuation5)frame;
   }

   @Override
   public final Combinator getContext() {
      return this.context;
   }

   @Override
   public final void resumeWith(Object result) {
      this.delegate.resumeWith(result);
   }
}
