/*
 * Resume point for a suspended registrar.getAll call: when resumed, it records the resumed value
 * and calls getAll again with itself as the continuation.
 */
package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;

public final class GetAllContinuation2 extends ContinuationImpl4 {
    public Object lastResult;
    public int state;
    public final SharedPreferencesAsyncApiRegistrar registrar;

    public GetAllContinuation2(SharedPreferencesAsyncApiRegistrar registrar, Continuation continuation) {
        super(continuation);
        this.registrar = registrar;
    }

    @Override
    public final Object invokeSuspend(Object resumeGetAll) {
        this.lastResult = resumeGetAll;
        // Sign bit marks a resumed call so getAll continues from its saved state
        this.state |= Integer.MIN_VALUE;
        // lastResult holds the value that getAll receives on resumption, and state keeps the saved
        // step with the sign bit added.
        return registrar.getAll(null, null, this);
    }
}
