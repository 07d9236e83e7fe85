package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;

public final class GetStringContinuation extends ContinuationImpl4 {
    public final SharedPreferencesAsyncApiRegistrar registrar;
    public Object result;
    public int label;

    public GetStringContinuation(SharedPreferencesAsyncApiRegistrar registrar, Continuation continuation) {
        super(continuation);
        this.registrar = registrar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the call as resumed for the suspending method
        label = label | Integer.MIN_VALUE;
        return this.registrar.getString(null, null, this);
    }
}
