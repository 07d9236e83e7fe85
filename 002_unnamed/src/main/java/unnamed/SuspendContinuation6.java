/*
 * Resumes a suspended CoreUtils.broadcastStatusChanged call. On resume it stores the input, sets
 * the top bit of labelBits, and calls that method again with itself as the continuation.
 */
package unnamed;

public final class SuspendContinuation6 extends ContinuationImpl4 {
    public StateHolder delegate;
    public Object lastInput;
    public int labelBits;
    public final CoreUtils owner;

    public SuspendContinuation6(CoreUtils owner, ContinuationImpl4 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        this.lastInput = input;
        // ORs in bit 31 and leaves the lower bits of labelBits as they were.
        this.labelBits |= Integer.MIN_VALUE;
        return CoreUtils.broadcastStatusChanged(this.owner, this);
    }
}
