/*
 * Resumption object for SharedPreferencesAsyncApiRegistrar.setInt. invokeSuspend keeps the result,
 * sets the sign bit of label while keeping its other bits, and calls setInt again with null, 0L,
 * null and this continuation.
 */
package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;

public final class SetIntContinuation extends ContinuationImpl4 {
    public Object result;
    public int label;
    public final SharedPreferencesAsyncApiRegistrar registrar;

    public SetIntContinuation(SharedPreferencesAsyncApiRegistrar sharedPreferencesAsyncApiRegistrar, Continuation continuation) {
        super(continuation);
        registrar = sharedPreferencesAsyncApiRegistrar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return registrar.setInt(null, 0L, null, this);
    }
}
