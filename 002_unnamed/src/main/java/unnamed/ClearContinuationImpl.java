package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;

public final class ClearContinuationImpl extends ContinuationImpl4 {
    public Object result;
    public int label;
    public final SharedPreferencesAsyncApiRegistrar this$0;

    public ClearContinuationImpl(SharedPreferencesAsyncApiRegistrar sharedPreferencesAsyncApiRegistrar, Continuation continuation) {
        super(continuation);
        this.this$0 = sharedPreferencesAsyncApiRegistrar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit marks this label so that clear() treats the call as a resumption of
        // this continuation, not as a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.clear(null, null, this);
    }
}
