/*
 * Hands out one ChannelImpl per name, creating it on first request with the shared queue and the
 * closed flag's value at that moment.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public final class ChannelStore implements ChannelProvider {
    public volatile boolean closed;
    public final ConcurrentHashMap channels;
    public final LinkedBlockingQueue queue;

    public ChannelStore() {
        this.closed = false;
        this.channels = new ConcurrentHashMap();
        this.queue = new LinkedBlockingQueue();
    }

    @Override
    public final synchronized Logger2 getChannel(String str) {
        ChannelImpl channel;
        Object obj = this.channels.get(str);
        if (obj == null) {
            channel = new ChannelImpl(str, this.queue, this.closed);
            this.channels.put(str, channel);
        } else {
            channel = (ChannelImpl) obj;
        }
        return channel;
    }
}
