/*
 * Holds one JSON-coded channel whose name depends on the constructor used: flutter/system for a
 * ChannelMessenger, flutter/keyevent for a SuspendContinuation3.
 */
package unnamed;

public final class PlatformChannels {
    public final ByteBufferPool channel;

    public PlatformChannels(ChannelMessenger messenger) {
        this.channel = new ByteBufferPool(messenger, "flutter/system", JsonMessageCodec.INSTANCE);
    }

    public PlatformChannels(SuspendContinuation3 messenger) {
        this.channel = new ByteBufferPool(messenger, "flutter/keyevent", JsonMessageCodec.INSTANCE);
    }
}
