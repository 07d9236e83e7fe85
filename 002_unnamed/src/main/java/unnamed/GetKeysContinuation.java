/*
 * Continuation that keeps the suspended state of a getKeys call on a
 * SharedPreferencesAsyncApiRegistrar and re-enters that call when resumed.
 */
package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;

public final class GetKeysContinuation extends ContinuationImpl4 {

    public Object result;
    public int label;
    public final SharedPreferencesAsyncApiRegistrar registrar;

    public GetKeysContinuation(SharedPreferencesAsyncApiRegistrar registrar, Continuation continuation) {
        super(continuation);
        this.registrar = registrar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks label as a resumption, so getKeys can reuse this object
        // rather than start over.
        this.label |= Integer.MIN_VALUE;
        return this.registrar.getKeys(null, null, this);
    }
}
