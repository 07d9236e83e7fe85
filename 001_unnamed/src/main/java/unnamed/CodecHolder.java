/*
 * Keeps the suspended state of CoroutineUtils.readChunk between resumptions. On resume,
 * invokeSuspend stores the incoming value, sets the sign bit of label, and re-enters readChunk
 * with this object.
 */
package unnamed;

public final class CodecHolder extends AppleWifiPeer {
    public ChannelReader state;
    public long end;
    public long start;
    public Object reader;
    public Object result;
    public int label;

    public CodecHolder(Continuation2 continuation2) {
        super(continuation2);
    }

    @Override // unnamed.AppleWifiPeer
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return CoroutineUtils.readChunk(null, null, 0L, this);
    }
}
