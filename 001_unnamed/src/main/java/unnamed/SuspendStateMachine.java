/*
 * Continuation frame that keeps the result, label and a saved state between suspensions, and on
 * resume re-enters BufferOverflow.resume with its owner and itself.
 */
package unnamed;

public final class SuspendStateMachine extends AppleWifiPeer {
    public Object result;
    public int label;
    public StateHolder savedState;
    public final BufferOverflow owner;

    public SuspendStateMachine(BufferOverflow bufferOverflow, AppleWifiPeer appleWifiPeer) {
        super(appleWifiPeer);
        this.owner = bufferOverflow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label and keeps the lower bits.
        this.label |= Integer.MIN_VALUE;
        return BufferOverflow.resume(this.owner, this);
    }
}
