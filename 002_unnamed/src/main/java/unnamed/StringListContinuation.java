/*
 * Coroutine continuation for a string-list read. When resumed, it stores the resumed value, sets
 * the top bit of stateBits and calls registrar.getStringList again, passing itself as the
 * continuation.
 */
package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;

public final class StringListContinuation extends ContinuationImpl4 {
    public Object resultValue;
    public int stateBits;
    public final SharedPreferencesAsyncApiRegistrar registrar;

    public StringListContinuation(SharedPreferencesAsyncApiRegistrar registrar, Continuation continuation) {
        super(continuation);
        this.registrar = registrar;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.resultValue = result;
        stateBits |= 0x80000000;
        return registrar.getStringList(null, null, this);
    }
}
