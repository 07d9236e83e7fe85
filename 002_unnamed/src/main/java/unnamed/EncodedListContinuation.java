/*
 * Continuation frame for the suspending setEncodedStringList call of a
 * SharedPreferencesApiRegistrar. On resumption it stores the result, sets the top bit of label for
 * the re-entered method to test, and calls that method again with itself as the continuation.
 */
package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesApiRegistrar;

import kotlin.coroutines.Continuation;

public final class EncodedListContinuation extends ContinuationImpl4 {
    public int label;
    public final SharedPreferencesApiRegistrar registrar;
    public Object value;

    public EncodedListContinuation(SharedPreferencesApiRegistrar sharedPreferencesApiRegistrar, Continuation continuation) {
        super(continuation);
        this.registrar = sharedPreferencesApiRegistrar;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.registrar.setEncodedStringList(null, null, this);
    }
}
