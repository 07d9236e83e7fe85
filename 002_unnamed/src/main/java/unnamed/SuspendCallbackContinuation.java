/*
 * Continuation for PreferencesRepository.load: invokeSuspend stores the result, sets the top bit
 * of label while keeping its other bits, and calls load again with a null argument and this
 * continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendCallbackContinuation extends ContinuationImpl {
    public PreferencesRepository repository;
    public Object argument;
    public Object result;
    public int label;
    public final PreferencesRepository owner;

    public SuspendCallbackContinuation(PreferencesRepository owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(null, this);
    }
}
