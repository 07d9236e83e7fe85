/*
 * Continuation that stores the resumed value and re-enters PreferencesRepository.load with itself,
 * so a suspended load goes on from the state held here.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendCallContinuation extends ContinuationImpl4 {

    public Object result;
    public int label;
    public final PreferencesRepository repository;

    public SuspendCallContinuation(PreferencesRepository repository, Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.load(null, this);
    }
}
