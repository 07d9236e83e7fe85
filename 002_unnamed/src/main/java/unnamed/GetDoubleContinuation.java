/*
 * A coroutine continuation that resumes a suspended getDouble call on the shared-preferences
 * registrar.
 */
package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;

public final class GetDoubleContinuation extends Checks2 {
    public Object result;
    /**
     * The high bit set below marks the continuation as resumed, and the lower bits hold the
     * suspension point.
     */
    public int state;
    public final SharedPreferencesAsyncApiRegistrar registrar;

    public GetDoubleContinuation(SharedPreferencesAsyncApiRegistrar sharedPreferencesAsyncApiRegistrar, Continuation continuation) {
        super(continuation);
        this.registrar = sharedPreferencesAsyncApiRegistrar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        // Passing this continuation back lets getDouble pick up from the stored result and state.
        return this.registrar.getDouble(null, null, this);
    }
}
