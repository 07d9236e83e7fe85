/*
 * Resumption state for FileProvider.getUri: on resume it stores the value, sets the top bit of
 * label, and calls getUri again with this continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ResumingContinuation extends ContinuationImpl4 {
    public Throwable exception;
    public Object result;
    public int label;

    public ResumingContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return FileProvider.getUri(null, null, null, this);
    }
}
