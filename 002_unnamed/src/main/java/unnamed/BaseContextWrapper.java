/*
 * Abstract ContextWrapper base whose no-argument constructor passes a null base context to the
 * superclass.
 */
package unnamed;

import android.content.ContextWrapper;

public abstract class BaseContextWrapper extends ContextWrapper {
   public static final Object EMPTY_REFERENCE = null;

   protected BaseContextWrapper() {
      super(null);
   }
}
