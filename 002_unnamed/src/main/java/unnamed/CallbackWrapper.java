/*
 * Pairs a channel with a callback. A null channel throws, and wrapping a wrapper takes its
 * delegate, so delegates never nest.
 */
package unnamed;

public final class CallbackWrapper implements ChannelSpec {
    public final Handle callback;
    public final ChannelSpec delegate;

    public CallbackWrapper(ChannelSpec channel, Handle callback) {
        channel.getClass();
        this.callback = callback;
        this.delegate = channel instanceof CallbackWrapper ? ((CallbackWrapper) channel).delegate : channel;
    }
}
