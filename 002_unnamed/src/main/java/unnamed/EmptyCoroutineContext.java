package unnamed;

import java.io.Serializable;

/**
 * The empty context: d returns its argument, j returns this, e finds nothing, and c returns the
 * initial value untouched.
 */
public final class EmptyCoroutineContext implements Combinator, Serializable {
   public static final EmptyCoroutineContext m = new EmptyCoroutineContext();

   @Override
   public final int hashCode() {
      return 0;
   }

   @Override
   public final Combinator d(Combinator context) {
      context.getClass();
      return context;
   }

   @Override
   public final Combinator j(ChannelSpec key) {
      key.getClass();
      return this;
   }

   @Override
   public final String toString() {
      return "EmptyCoroutineContext";
   }

   @Override
   public final Object c(Object initial, SuspendFunction2 operation) {
      return initial;
   }

   @Override
   public final ContextElement e(ChannelSpec key) {
      key.getClass();
      return null;
   }
}
