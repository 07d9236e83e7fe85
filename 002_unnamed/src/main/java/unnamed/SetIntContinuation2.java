/*
 * Resumption frame that re-enters SuspendHelper.setInt with itself once a suspended call
 * completes.
 */
package unnamed;

import kotlin.coroutines.Continuation;

/** Continuation frame for {@code SuspendHelper.setInt}. */
public final class SetIntContinuation2 extends ContinuationImpl4 {

   public Object result;
   public int state;
   public final SuspendHelper registrar;

   public SetIntContinuation2(SuspendHelper registrar, Continuation continuation) {
      super(continuation);
      this.registrar = registrar;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the top bit with OR keeps the lower state bits before setInt is called again with
      // null and 0L.
      this.state |= Integer.MIN_VALUE;
      return registrar.setInt(null, 0L, null, this);
   }
}
