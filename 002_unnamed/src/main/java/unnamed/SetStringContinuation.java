package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesApiRegistrar;

import kotlin.coroutines.Continuation;

public final class SetStringContinuation extends ContinuationImpl4 {
    public Object result;
    public int signedState;
    public final SharedPreferencesApiRegistrar registrar;

    public SetStringContinuation(SharedPreferencesApiRegistrar registrar, Continuation continuation) {
        super(continuation);
        this.registrar = registrar;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this call as a resume, not a fresh call. setString is re-entered with
        // this continuation and null arguments.
        this.signedState |= Integer.MIN_VALUE;
        return this.registrar.setString(null, null, this);
    }
}
