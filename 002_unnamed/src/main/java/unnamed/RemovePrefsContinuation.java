package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesApiRegistrar;

import kotlin.coroutines.Continuation;

public final class RemovePrefsContinuation extends ContinuationImpl4 {
    public Object result;
    public int label;
    public final SharedPreferencesApiRegistrar registrar;

    public RemovePrefsContinuation(SharedPreferencesApiRegistrar registrar, Continuation continuation) {
        super(continuation);
        this.registrar = registrar;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label marks this continuation as resumed, so remove() continues
        // its own state machine with it instead of wrapping a new one.
        this.label |= Integer.MIN_VALUE;
        return this.registrar.remove(null, this);
    }
}
