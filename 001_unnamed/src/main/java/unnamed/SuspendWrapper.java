/*
 * Continuation frame that records the resumed result, sets the top bit of label and re-enters
 * owner.execute with null and zero arguments and itself.
 */
package unnamed;

public final class SuspendWrapper extends AppleWifiPeer {
    public int label;
    public Object result;
    public final TimedOperation owner;

    public SuspendWrapper(TimedOperation operation, AppleWifiPeer appleWifiPeer) {
        super(appleWifiPeer);
        this.owner = operation;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, 0L, null, this);
    }
}
