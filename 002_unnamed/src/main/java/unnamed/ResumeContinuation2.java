/*
 * Holds coroutine state for CoreUtils.runSuspended: on resumption it stores the result and calls
 * runSuspended again with this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ResumeContinuation2 extends ContinuationImpl4 {
    public boolean done;
    public DataStoreState stateRef;
    public Object result;
    public int labelState;
    final public CoreUtils owner;

    public ResumeContinuation2(
            CoreUtils owner,
            Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    final public Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit lets runSuspended tell a resumption of this object from a fresh
        // call.
        this.labelState |= Integer.MIN_VALUE;
        return CoreUtils.runSuspended(
                this.owner,
                false,
                this);
    }
}
