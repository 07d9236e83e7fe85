/*
 * A resume point for a suspended setBool call on the shared-preferences registrar. When resumed,
 * it stores the incoming result and re-enters setBool with itself as the continuation.
 */
package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;

public final class SetBoolContinuation extends Checks2 {
    public Object result;
    public int label;
    public final SharedPreferencesAsyncApiRegistrar registrar;

    public SetBoolContinuation(SharedPreferencesAsyncApiRegistrar registrar, Continuation continuation) {
        super(continuation);
        this.registrar = registrar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label before re-entering. The other arguments are passed as null and
        // false placeholders.
        this.label |= Integer.MIN_VALUE;
        return this.registrar.setBool(null, false, null, this);
    }
}
