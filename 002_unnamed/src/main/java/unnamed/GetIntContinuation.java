/*
 * Resume state for a suspended SharedPreferencesAsyncApiRegistrar.getInt call: invokeSuspend keeps
 * the delivered result, sets the top bit of label, and calls getInt again with null arguments and
 * itself as continuation.
 */
package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;

public final class GetIntContinuation extends Checks2 {
    public Object result;
    public int label;
    public final SharedPreferencesAsyncApiRegistrar registrar;

    public GetIntContinuation(SharedPreferencesAsyncApiRegistrar sharedPreferencesAsyncApiRegistrar, Continuation continuation) {
        super(continuation);
        this.registrar = sharedPreferencesAsyncApiRegistrar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.registrar.getInt(null, null, this);
    }
}
