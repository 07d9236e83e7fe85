/*
 * Resumes a suspended setInt call on the registrar. invokeSuspend stores the result, sets the high
 * bit of label to mark a resumption, and calls setInt again with this continuation, so setInt can
 * carry on from the state it saved.
 */
package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesApiRegistrar;

import kotlin.coroutines.Continuation;

public final class SetIntContinuation3 extends ContinuationImpl4 {
    public int label;
    public final SharedPreferencesApiRegistrar registrar;
    public Object result;

    public SetIntContinuation3(SharedPreferencesApiRegistrar registrar, Continuation continuation) {
        super(continuation);
        this.registrar = registrar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.registrar.setInt(null, 0L, this);
    }
}
