package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesApiRegistrar;

import kotlin.coroutines.Continuation;

public final class ClearContinuation extends ContinuationImpl4 {
    public Object result;
    public final SharedPreferencesApiRegistrar registrar;
    public int labelState;

    public ClearContinuation(SharedPreferencesApiRegistrar registrar, Continuation continuation) {
        super(continuation);
        this.registrar = registrar;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this as a resumed call when clear() receives this
        // continuation.
        this.labelState |= Integer.MIN_VALUE;
        // clear() is called with null for both arguments on resumption.
        return this.registrar.clear(null, null, this);
    }
}
