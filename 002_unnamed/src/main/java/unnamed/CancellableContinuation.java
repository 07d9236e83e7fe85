package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * A cancellable suspension point (kotlinx.coroutines.CancellableContinuationImpl): initCancellability()
 * makes it cancellable with its caller's job, getResult() gives the result or the suspended marker.
 */
public class CancellableContinuation extends CancellableContinuationImpl {
    public final Continuation delegate;

    public CancellableContinuation(int resumeMode, Continuation delegate) {
        super(delegate, resumeMode);
        this.delegate = delegate;
    }

    /** Reusable mode (4) over a dispatched delegate whose reusable slot is taken (isReusable). */
    public final boolean isReusable() {
        return resumeMode == 4 && delegate instanceof DispatchedHandle && DispatchedHandle.REUSABLE_STATE.get((DispatchedHandle) delegate) != null;
    }

    /** Detaches from the parent job (detachChild). */
    public final void detach() {
        detachChild$kotlinx_coroutines_core();
    }

    /**
     * Readies a claimed reusable continuation for another suspension (resetStateReusable). False,
     * after detaching it, when it was resumed with a token and cannot be reused.
     */
    public final boolean resetForReuse() {
        return resetStateReusable();
    }

    /** The cause this continuation is cancelled with when its parent job (a Continuation3) is cancelled. */
    public Throwable failureCause(Continuation3 job) {
        return job.cancellationException();
    }

    public String describe() {
        return "CancellableContinuation";
    }

    @Override
    protected String nameString() {
        return describe();
    }
}
