/*
 * Resumption frame for SharedPreferencesApiRegistrar.setDeprecatedStringList: invokeSuspend stores
 * the resumed value, sets the top bit of state and calls that method again with this frame.
 */
package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesApiRegistrar;

import kotlin.coroutines.Continuation;

/** Continuation frame for {@code SharedPreferencesApiRegistrar.setDeprecatedStringList}. */
public final class SetStringListContinuation extends ContinuationImpl4 {

   public Object result;
   public int state;
   public final SharedPreferencesApiRegistrar registrar;

   public SetStringListContinuation(SharedPreferencesApiRegistrar registrar, Continuation continuation) {
      super(continuation);
      this.registrar = registrar;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The flag bit is added with OR, so any lower state bits survive the resume.
      this.state |= Integer.MIN_VALUE;
      return registrar.setDeprecatedStringList(null, null, this);
   }
}
