/*
 * Continuation frame for SharedPreferencesAsyncApiRegistrar.getPlatformEncodedStringList. When
 * resumed it keeps the value in result, flags resultState and calls the method again with null
 * arguments and itself as the continuation.
 */
package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;

public final class RegistrarStringListCall extends ContinuationImpl4 {
    public Object result;
    public int resultState;
    public final SharedPreferencesAsyncApiRegistrar registrar;

    public RegistrarStringListCall(SharedPreferencesAsyncApiRegistrar sharedPreferencesAsyncApiRegistrar, Continuation continuation) {
        super(continuation);
        registrar = sharedPreferencesAsyncApiRegistrar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // OR-ing in Integer.MIN_VALUE sets only the top bit and leaves the lower bits of
        // resultState as they were.
        resultState |= Integer.MIN_VALUE;
        return registrar.getPlatformEncodedStringList(null, null, this);
    }
}
