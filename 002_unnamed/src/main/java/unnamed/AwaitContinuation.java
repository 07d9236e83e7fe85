/*
 * Continuation that resumes a caller waiting on a deferred value. When asked why it failed, it
 * gives the deferred's own failure before the awaiting job's cancellation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class AwaitContinuation extends CancellableContinuation {

    public final Continuation3 deferred;

    public AwaitContinuation(Continuation continuation, Continuation3 deferred) {
        super(1, continuation);
        this.deferred = deferred;
    }

    @Override
    public final Throwable failureCause(Continuation3 job) {
        final Continuation3 deferred = this.deferred;
        deferred.getClass();
        // Reads the deferred's state directly. A completed state that carries an exception wins
        // first, then a cancellation state's cause; only if neither applies does it fall back to
        // the job's cancellation exception.
        final Object state = Continuation3.stateUpdater.get(deferred);
        if (state instanceof CompletedState) {
            final Throwable exception = ((CompletedState)state).exceptionOrNull();
            if (exception != null) {
                return exception;
            }
        }
        if (state instanceof CancellationBase) {
            return ((CancellationBase)state).cause;
        } else {
            return job.cancellationException();
        }
    }

    @Override
    public final String describe() {
        return "AwaitContinuation";
    }
}
