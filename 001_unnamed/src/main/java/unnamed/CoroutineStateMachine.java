/*
 * Continuation frame that keeps the result and label between suspensions of IndexedLoader.load,
 * and on resume re-enters load on its owner with index 0 and itself.
 */
package unnamed;

public final class CoroutineStateMachine extends AppleWifiPeer {
    public Object result;
    public int label;
    public IndexedLoader savedOwner;
    public int index;
    public final IndexedLoader owner;

    public CoroutineStateMachine(IndexedLoader loader, AppleWifiPeer appleWifiPeer) {
        super(appleWifiPeer);
        this.owner = loader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit and keeps the others, so label 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(0, this);
    }
}
