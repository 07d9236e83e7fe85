/*
 * Continuation for the registrar's suspending setEncodedStringList call. It stores the resumed
 * value, sets the sign bit of label, and re-enters that method with itself.
 */
package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;

public final class EncodedStringListContinuation extends ContinuationImpl4 {
  public Object result;
  public int label;
  public final SharedPreferencesAsyncApiRegistrar registrar;

  public EncodedStringListContinuation(SharedPreferencesAsyncApiRegistrar registrar, Continuation continuation) {
    super(continuation);
    this.registrar = registrar;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return this.registrar.setEncodedStringList(null, null, null, this);
  }
}
