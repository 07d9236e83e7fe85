/*
 * Resume state for a suspended ChannelRequest.send: invokeSuspend stores the result, sets the top
 * bit of label and calls send again with itself.
 */
package unnamed;

public final class ChannelContinuation extends Checks2 {
    public Object result;
    public int label;
    public final ChannelRequest channel;

    public ChannelContinuation(ChannelRequest channel, Checks2 checks2) {
        super(checks2);
        this.channel = channel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.channel.send(null, this);
    }
}
