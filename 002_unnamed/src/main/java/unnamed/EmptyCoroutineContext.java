package unnamed;

import java.io.Serializable;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * The empty context: plus returns its argument, minusKey returns this, get finds nothing, and fold returns the
 * initial value untouched.
 */
public final class EmptyCoroutineContext implements Combinator, Serializable {
   public static final EmptyCoroutineContext m = new EmptyCoroutineContext();

   @Override
   public final int hashCode() {
      return 0;
   }

   @Override
   public final Combinator plus(CoroutineContext context) {
      context.getClass();
      return (Combinator) context;
   }

   @Override
   public final Combinator minusKey(CoroutineContext.Key key) {
      key.getClass();
      return this;
   }

   @Override
   public final String toString() {
      return "EmptyCoroutineContext";
   }

   @Override
   public final Object fold(Object initial, Function2 operation) {
      return initial;
   }

   @Override
   public final CoroutineContext.Element get(CoroutineContext.Key key) {
      key.getClass();
      return null;
   }
}
