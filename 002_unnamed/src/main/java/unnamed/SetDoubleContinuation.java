/*
 * Continuation object for registrar.setDouble: it stores the resumed result, sets the sign bit of
 * resultFlags, and calls setDouble again with null and 0.0 arguments, passing itself as the
 * continuation.
 */
package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;

public final class SetDoubleContinuation extends Checks2 {
    public Object pendingValue;
    public int resultFlags;
    public final SharedPreferencesAsyncApiRegistrar registrar;

    public SetDoubleContinuation(SharedPreferencesAsyncApiRegistrar sharedPreferencesAsyncApiRegistrar, Continuation continuation) {
        super(continuation);
        this.registrar = sharedPreferencesAsyncApiRegistrar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.pendingValue = obj;
        this.resultFlags |= Integer.MIN_VALUE;
        return this.registrar.setDouble(null, 0.0, null, this);
    }
}
