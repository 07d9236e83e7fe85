/*
 * Holds the saved state of one suspended call into HttpStatusCodeContent.handleSuspend, namely the
 * step label, the last result and the saved locals, and re-enters that method when resumed.
 */
package unnamed;

public final class ContinuationImpl2 extends ContinuationImpl4 {
    public int label;
    public final HttpStatusCodeContent owner;
    public Object result;
    public HttpStatusCodeContent scope;
    public ChannelRequest nextState;
    public ShellExecHandler helper;

    public ContinuationImpl2(HttpStatusCodeContent helper, ContinuationImpl4 completion) {
        super(completion);
        owner = helper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing in Integer.MIN_VALUE sets the sign bit of label and leaves its lower bits
        // unchanged.
        label |= Integer.MIN_VALUE;
        return owner.handleSuspend(null, this);
    }
}
