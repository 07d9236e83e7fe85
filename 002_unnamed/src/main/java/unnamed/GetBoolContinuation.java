/*
 * Coroutine continuation for the registrar's getBool suspend call. When resumed, it stores the
 * result, sets the high bit of label to mark the resumption, and calls getBool again with null
 * arguments so that it continues from its saved state.
 */
package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;

public final class GetBoolContinuation extends ContinuationImpl4 {
    public Object result;
    public final SharedPreferencesAsyncApiRegistrar registrar;
    public int label;

    public GetBoolContinuation(SharedPreferencesAsyncApiRegistrar sharedPreferencesAsyncApiRegistrar, Continuation continuation) {
        super(continuation);
        this.registrar = sharedPreferencesAsyncApiRegistrar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.registrar.getBool(null, null, this);
    }
}
